package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Produces a new PasswordApiClient around the retrofitProvider value on each get(). No client is
 * cached here.
 */
public final class PasswordServiceFactory implements a.a.c_2<PasswordApiClient> {
  private final Provider<m> retrofitProvider;

  public PasswordServiceFactory(Provider<m> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public PasswordApiClient createService() {
    return new PasswordApiClient(retrofitProvider.get());
  }

  public static PasswordServiceFactory create(Provider<m> retrofitProvider) {
    return new PasswordServiceFactory(retrofitProvider);
  }

  @Override
  public Object get() {
    return this.createService();
  }
}
