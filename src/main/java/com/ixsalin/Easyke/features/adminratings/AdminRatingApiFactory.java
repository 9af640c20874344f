package com.ixsalin.Easyke.features.adminratings;

import a.a.c_2;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Wraps the provided retrofit value in the rating API client, freshly on each get() call.
 */
public final class AdminRatingApiFactory implements c_2<AdminRatingApiClient> {
  private final Provider<m> retrofit;

  public AdminRatingApiFactory(Provider<m> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public AdminRatingApiClient get() {
    return new AdminRatingApiClient(retrofit.get());
  }

  public static AdminRatingApiFactory create(Provider<m> retrofit) {
    return new AdminRatingApiFactory(retrofit);
  }
}
