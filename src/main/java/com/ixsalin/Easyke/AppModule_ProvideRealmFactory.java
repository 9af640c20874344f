package com.ixsalin.Easyke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRealmFactory implements Factory<io.realm.Realm> {
  private final AppModule module;

  private final Provider<io.realm.RealmConfiguration> realmProvider;

  public AppModule_ProvideRealmFactory(AppModule module, Provider<io.realm.RealmConfiguration> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public io.realm.Realm get() {
    return provideRealmHelper();
  }

  public io.realm.Realm provideRealmHelper() {
    // The argument is taken from realmProvider at call time, so each get() may see a new upstream
    // value unless that provider caches. A null result throws.
    return Preconditions.checkNotNull(
        module.provideRealm(realmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRealmFactory create(AppModule module, Provider<io.realm.RealmConfiguration> realmProvider) {
    return new AppModule_ProvideRealmFactory(module, realmProvider);
  }
}
