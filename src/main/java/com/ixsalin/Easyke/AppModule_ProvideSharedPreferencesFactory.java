/*
 * Hands AppModule's SharedPreferences to the graph: get() forwards to provideSharedPreferences,
 * which asks the module and null-checks the result. DaggerAppComponent wraps this factory in
 * DoubleCheck and passes that scoped provider to SessionManager's factory, so the component shares
 * one preferences object.
 */
package com.ixsalin.Easyke;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvideSharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences();
  }

  public SharedPreferences provideSharedPreferences() {
    // Each get() asks the module again. A null preferences object throws NullPointerException
    // instead of being injected.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module only. Nothing is called until the first get().
   */
  public static AppModule_ProvideSharedPreferencesFactory create(AppModule module) {
    return new AppModule_ProvideSharedPreferencesFactory(module);
  }
}
