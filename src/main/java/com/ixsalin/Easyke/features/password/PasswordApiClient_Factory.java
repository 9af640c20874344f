package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Produces a new PasswordApiClient around the retrofitProvider value on each get(). No client is
 * cached here.
 */
public final class PasswordApiClient_Factory implements dagger.internal.Factory<PasswordApiClient> {
  private final Provider<Retrofit> retrofitProvider;

  public PasswordApiClient_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public PasswordApiClient createService() {
    return new PasswordApiClient(retrofitProvider.get());
  }

  public static PasswordApiClient_Factory create(Provider<Retrofit> retrofitProvider) {
    return new PasswordApiClient_Factory(retrofitProvider);
  }

  @Override
  public PasswordApiClient get() {
    return this.createService();
  }
}
