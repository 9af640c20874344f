/*
 * Dagger factory that returns AppModule.provideAuthService() on each get() and throws a
 * NullPointerException on null. DaggerAppComponent does not scope it, so every get() asks the
 * module again.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.auth.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final AppModule module;

  public AppModule_ProvideAuthServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AuthService get() {
    return Preconditions.checkNotNull(
        module.provideAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAuthServiceFactory create(AppModule module) {
    return new AppModule_ProvideAuthServiceFactory(module);
  }
}
