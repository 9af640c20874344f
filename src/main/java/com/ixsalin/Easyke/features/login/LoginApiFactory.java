/*
 * Supplies LoginApiImpl to Dagger, wrapping the Retrofit from the stored provider in a new object
 * on each get call.
 */
package com.ixsalin.Easyke.features.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginApiFactory implements Factory<LoginApiImpl> {
  private final Provider<Retrofit> retrofit;

  public LoginApiFactory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public LoginApiImpl get() {
    // No instance is cached here.
    return new LoginApiImpl(retrofit.get());
  }

  public static LoginApiFactory create(Provider<Retrofit> retrofit) {
    return new LoginApiFactory(retrofit);
  }
}
