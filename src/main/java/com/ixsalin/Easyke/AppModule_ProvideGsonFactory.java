/*
 * Dagger factory that returns AppModule.provideGson() and throws a NullPointerException on null.
 * Scoped in DaggerAppComponent, the one Gson is shared by SessionManager, Retrofit and the parent
 * update compose view model.
 */
package com.ixsalin.Easyke;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideGsonFactory create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }
}
