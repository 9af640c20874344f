/*
 * Dagger factory that builds an AdminNotificationRepository from the value networkProvider
 * supplies, through AppModule.provideAdminNotificationRepository. Each get() calls the provider
 * and the module again, and a null from the module fails Preconditions.checkNotNull with a
 * NullPointerException.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAdminNotificationRepositoryFactory
    implements Factory<AdminNotificationRepository> {
  private final AppModule module;

  private final Provider<AdminNotificationRepository.Network> networkProvider;

  public AppModule_ProvideAdminNotificationRepositoryFactory(
      AppModule module, Provider<AdminNotificationRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  /**
   * DaggerAppComponent wraps this factory in DoubleCheck, so in the app graph this runs at most
   * once and the admin notifications view model shares the result.
   */
  @Override
  public AdminNotificationRepository get() {
    return Preconditions.checkNotNull(
        module.provideAdminNotificationRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAdminNotificationRepositoryFactory create(
      AppModule module, Provider<AdminNotificationRepository.Network> networkProvider) {
    return new AppModule_ProvideAdminNotificationRepositoryFactory(module, networkProvider);
  }
}
