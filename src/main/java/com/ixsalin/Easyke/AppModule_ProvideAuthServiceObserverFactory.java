/*
 * Dagger factory for AuthServiceObserver with no create() method. DaggerAppComponent instead calls
 * the static proxyProvideAuthServiceObserver with its AppModule when injecting MainActivity. Both
 * paths call AppModule.provideAuthServiceObserver() afresh and throw a NullPointerException if it
 * returns null.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAuthServiceObserverFactory implements Factory<AuthServiceObserver> {
  private final AppModule module;

  public AppModule_ProvideAuthServiceObserverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AuthServiceObserver get() {
    return Preconditions.checkNotNull(
        module.provideAuthServiceObserver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthServiceObserver proxyProvideAuthServiceObserver(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAuthServiceObserver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
