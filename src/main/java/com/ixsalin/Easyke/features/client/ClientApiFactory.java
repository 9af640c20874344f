package com.ixsalin.Easyke.features.client;

import a.a.c_2;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Supplies ClientApiService, resolving the retrofit provider on every get() call.
 */
public final class ClientApiFactory implements c_2<ClientApiService> {
  private final Provider<m> retrofit;

  public ClientApiFactory(Provider<m> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public ClientApiService get() {
    return new ClientApiService(retrofit.get());
  }

  public static ClientApiFactory create(Provider<m> retrofit) {
    return new ClientApiFactory(retrofit);
  }
}
