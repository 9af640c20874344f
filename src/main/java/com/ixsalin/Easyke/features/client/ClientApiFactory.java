/*
 * Supplies ClientApiService to Dagger, constructing one from the Retrofit fetched through the
 * stored provider.
 */
package com.ixsalin.Easyke.features.client;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ClientApiFactory implements Factory<ClientApiService> {
  private final Provider<Retrofit> retrofit;

  public ClientApiFactory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public ClientApiService get() {
    // A fresh service object is made on every call.
    return new ClientApiService(retrofit.get());
  }

  public static ClientApiFactory create(Provider<Retrofit> retrofit) {
    return new ClientApiFactory(retrofit);
  }
}
