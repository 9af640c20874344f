package com.ixsalin.Easyke.features.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies LoginApiImpl, resolving the retrofit provider anew on each get() call.
 */
public final class LoginApiImpl_Factory implements Factory<LoginApiImpl> {
  private final Provider<Retrofit> retrofit;

  public LoginApiImpl_Factory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public LoginApiImpl get() {
    return new LoginApiImpl(retrofit.get());
  }

  public static LoginApiImpl_Factory create(Provider<Retrofit> retrofit) {
    return new LoginApiImpl_Factory(retrofit);
  }
}
