package com.ixsalin.Easyke.features.child;

import a.a.c_2;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Supplies ChildApiClient, resolving the retrofit provider each time get() is called.
 */
public final class ChildApiFactory implements c_2<ChildApiClient> {
  private final Provider<m> retrofit;

  public ChildApiFactory(Provider<m> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public ChildApiClient get() {
    return new ChildApiClient(retrofit.get());
  }

  public static ChildApiFactory create(Provider<m> retrofit) {
    return new ChildApiFactory(retrofit);
  }
}
