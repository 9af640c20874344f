package com.ixsalin.Easyke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RealmHelperFactory implements Factory<io.realm.t> {
  private final AppModule module;

  private final Provider<io.realm.x> realmProvider;

  public RealmHelperFactory(AppModule module, Provider<io.realm.x> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public io.realm.t get() {
    return provideRealmHelper();
  }

  public io.realm.t provideRealmHelper() {
    // The argument is taken from realmProvider at call time, so each get() may see a new upstream
    // value unless that provider caches. A null result throws.
    return Preconditions.checkNotNull(
        module.provideRealm(realmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RealmHelperFactory create(AppModule module, Provider<io.realm.x> realmProvider) {
    return new RealmHelperFactory(module, realmProvider);
  }
}
