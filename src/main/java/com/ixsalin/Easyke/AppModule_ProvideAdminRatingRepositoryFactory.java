/*
 * Dagger factory that turns the network dependency from networkProvider into an
 * AdminRatingRepository through AppModule.provideAdminRatingRepository, rejecting a null module
 * result with a NullPointerException. It holds no instance of its own, so each get() repeats both
 * calls.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.adminratings.AdminRatingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAdminRatingRepositoryFactory
    implements Factory<AdminRatingRepository> {
  private final AppModule module;

  private final Provider<AdminRatingRepository.Network> networkProvider;

  public AppModule_ProvideAdminRatingRepositoryFactory(
      AppModule module, Provider<AdminRatingRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  /**
   * Scoped by DoubleCheck in DaggerAppComponent, so the ratings use case and the conversation view
   * model receive the same repository.
   */
  @Override
  public AdminRatingRepository get() {
    return Preconditions.checkNotNull(
        module.provideAdminRatingRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAdminRatingRepositoryFactory create(
      AppModule module, Provider<AdminRatingRepository.Network> networkProvider) {
    return new AppModule_ProvideAdminRatingRepositoryFactory(module, networkProvider);
  }
}
