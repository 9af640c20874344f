/*
 * Dagger factory for ParentUpdateRepository. get() delegates to the public
 * provideParentUpdateRepository, which fetches the network dependency from networkProvider, hands
 * it to AppModule.provideParentUpdateRepository and throws a NullPointerException if that returns
 * null. DaggerAppComponent scopes the factory, so the parent updates, session groups and compose
 * view models share one repository.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.parentupdates.ParentUpdateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideParentUpdateRepositoryFactory implements Factory<ParentUpdateRepository> {
  private final AppModule module;

  private final Provider<ParentUpdateRepository.Network> networkProvider;

  public AppModule_ProvideParentUpdateRepositoryFactory(
      AppModule module, Provider<ParentUpdateRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  @Override
  public ParentUpdateRepository get() {
    return provideParentUpdateRepository();
  }

  /**
   * Each direct call builds a new repository; only the DoubleCheck wrapper in DaggerAppComponent
   * caches.
   */
  public ParentUpdateRepository provideParentUpdateRepository() {
    return Preconditions.checkNotNull(
        module.provideParentUpdateRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideParentUpdateRepositoryFactory create(
      AppModule module, Provider<ParentUpdateRepository.Network> networkProvider) {
    return new AppModule_ProvideParentUpdateRepositoryFactory(module, networkProvider);
  }
}
