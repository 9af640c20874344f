package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.auth.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideAuthService on every get(). Nothing is held between calls.
 */
public final class AppModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final AppModule component;

  public AppModule_ProvideAuthServiceFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public AuthService get() {
    // A null service throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        component.provideAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAuthServiceFactory create(AppModule component) {
    return new AppModule_ProvideAuthServiceFactory(component);
  }
}
