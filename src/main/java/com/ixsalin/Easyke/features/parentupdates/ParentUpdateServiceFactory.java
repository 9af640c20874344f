package com.ixsalin.Easyke.features.parentupdates;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Wraps the retrofitProvider value in a new RetrofitParentUpdateApi on every get(). No API
 * instance is kept here.
 */
public final class ParentUpdateServiceFactory implements a.a.c_2<RetrofitParentUpdateApi> {
  private final Provider<m> retrofitProvider;

  public ParentUpdateServiceFactory(Provider<m> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public RetrofitParentUpdateApi createService() {
    return new RetrofitParentUpdateApi(retrofitProvider.get());
  }

  public static ParentUpdateServiceFactory create(Provider<m> retrofitProvider) {
    return new ParentUpdateServiceFactory(retrofitProvider);
  }

  @Override
  public Object get() {
    return this.createService();
  }
}
