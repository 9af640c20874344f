package com.ixsalin.Easyke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RealmFactory implements Factory<io.realm.x> {
  private final AppModule module;

  public RealmFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public io.realm.x get() {
    return provideRealm();
  }

  public io.realm.x provideRealm() {
    // Calls provideRealmConfiguration on every get(), with no caching. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRealmConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RealmFactory create(AppModule module) {
    return new RealmFactory(module);
  }
}
