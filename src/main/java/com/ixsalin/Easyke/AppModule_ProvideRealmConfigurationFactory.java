/*
 * Supplies the Realm configuration from AppModule to the graph: get() forwards to
 * provideRealmConfiguration, which calls the module and rejects null. DaggerAppComponent wraps
 * this factory in DoubleCheck, so the configuration that feeds the Realm provider is built once
 * per component.
 */
package com.ixsalin.Easyke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRealmConfigurationFactory implements Factory<io.realm.RealmConfiguration> {
  private final AppModule module;

  public AppModule_ProvideRealmConfigurationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public io.realm.RealmConfiguration get() {
    return provideRealmConfiguration();
  }

  /**
   * Also callable directly. get() adds nothing beyond this call.
   */
  public io.realm.RealmConfiguration provideRealmConfiguration() {
    // Calls provideRealmConfiguration on every get(), with no caching. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRealmConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRealmConfigurationFactory create(AppModule module) {
    return new AppModule_ProvideRealmConfigurationFactory(module);
  }
}
