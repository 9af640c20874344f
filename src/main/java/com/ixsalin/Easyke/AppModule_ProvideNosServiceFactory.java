/*
 * Dagger factory that returns AppModule.provideNosService() on every get() and throws a
 * NullPointerException on null. DaggerAppComponent leaves it unscoped and uses it to feed the
 * profile settings and profile update view model factories.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.nos.NosService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNosServiceFactory implements Factory<NosService> {
  private final AppModule module;

  public AppModule_ProvideNosServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NosService get() {
    return Preconditions.checkNotNull(
        module.provideNosService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideNosServiceFactory create(AppModule module) {
    return new AppModule_ProvideNosServiceFactory(module);
  }
}
