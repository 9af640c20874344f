/*
 * Produces PasswordApiClient objects by passing the Retrofit instance from its provider into the
 * client's constructor.
 */
package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PasswordServiceFactory implements dagger.internal.Factory<PasswordApiClient> {
  private final Provider<Retrofit> retrofitProvider;

  public PasswordServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public PasswordApiClient createService() {
    // The provider is read on each call, so every client is new and is built around whatever
    // Retrofit the provider returns then.
    return new PasswordApiClient(retrofitProvider.get());
  }

  public static PasswordServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new PasswordServiceFactory(retrofitProvider);
  }

  @Override
  public PasswordApiClient get() {
    return this.createService();
  }
}
