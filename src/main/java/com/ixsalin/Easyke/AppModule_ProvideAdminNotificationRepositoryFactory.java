package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() builds a new result through the module. Any reuse must come from the provider or the
 * graph around it.
 */
public final class AppModule_ProvideAdminNotificationRepositoryFactory
    implements Factory<AdminNotificationRepository> {
  private final AppModule component;

  private final Provider<AdminNotificationRepository.Network> networkProvider;

  public AppModule_ProvideAdminNotificationRepositoryFactory(
      AppModule component, Provider<AdminNotificationRepository.Network> networkProvider) {
    this.component = component;
    this.networkProvider = networkProvider;
  }

  @Override
  public AdminNotificationRepository get() {
    // The network dependency is fetched anew per call. A null repository fails here rather than
    // later at the injection site.
    return Preconditions.checkNotNull(
        component.provideAdminNotificationRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAdminNotificationRepositoryFactory create(
      AppModule component, Provider<AdminNotificationRepository.Network> networkProvider) {
    return new AppModule_ProvideAdminNotificationRepositoryFactory(component, networkProvider);
  }
}
