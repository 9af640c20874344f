/*
 * Dagger factory that builds a ChildRepository by passing networkProvider's value to
 * AppModule.provideChildRepository, throwing a NullPointerException if the module returns null.
 * DaggerAppComponent wraps it in DoubleCheck and hands the one repository only to
 * UserSyncController.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.child.ChildRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChildRepositoryFactory implements Factory<ChildRepository> {
  private final AppModule module;

  private final Provider<ChildRepository.Network> networkProvider;

  public AppModule_ProvideChildRepositoryFactory(
      AppModule module, Provider<ChildRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  /**
   * Both networkProvider.get() and the module method run on every call; caching comes only from
   * the DoubleCheck wrapper.
   */
  @Override
  public ChildRepository get() {
    return Preconditions.checkNotNull(
        module.provideChildRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideChildRepositoryFactory create(
      AppModule module, Provider<ChildRepository.Network> networkProvider) {
    return new AppModule_ProvideChildRepositoryFactory(module, networkProvider);
  }
}
