package com.ixsalin.Easyke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRealmFactory implements Factory<io.realm.Realm> {
  private final AppModule module;

  private final Provider<io.realm.RealmConfiguration> realmConfigurationProvider;

  public AppModule_ProvideRealmFactory(AppModule module, Provider<io.realm.RealmConfiguration> realmConfigurationProvider) {
    this.module = module;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public io.realm.Realm get() {
    return provideRealm();
  }

  public io.realm.Realm provideRealm() {
    // The argument is taken from realmConfigurationProvider at call time, so each get() may see a
    // new upstream value unless that provider caches. A null result throws.
    return Preconditions.checkNotNull(
        module.provideRealm(realmConfigurationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRealmFactory create(AppModule module, Provider<io.realm.RealmConfiguration> realmConfigurationProvider) {
    return new AppModule_ProvideRealmFactory(module, realmConfigurationProvider);
  }
}
