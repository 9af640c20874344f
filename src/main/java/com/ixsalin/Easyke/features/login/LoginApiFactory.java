package com.ixsalin.Easyke.features.login;

import a.a.c_2;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Supplies LoginApiImpl, resolving the retrofit provider anew on each get() call.
 */
public final class LoginApiFactory implements c_2<LoginApiImpl> {
  private final Provider<m> retrofit;

  public LoginApiFactory(Provider<m> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public LoginApiImpl get() {
    return new LoginApiImpl(retrofit.get());
  }

  public static LoginApiFactory create(Provider<m> retrofit) {
    return new LoginApiFactory(retrofit);
  }
}
