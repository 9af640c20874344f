/*
 * Dagger factory for UserNotificationRepository. get() delegates to
 * provideUserNotificationRepository, which obtains the network dependency from networkProvider,
 * passes it to AppModule.provideUserNotificationRepository and throws a NullPointerException on a
 * null result. DaggerAppComponent caches it with DoubleCheck, so the user notifications and
 * session groups view models see the same repository.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.usernotifications.UserNotificationRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserNotificationRepositoryFactory implements Factory<UserNotificationRepository> {
  private final AppModule module;

  private final Provider<UserNotificationRepository.Network> networkProvider;

  public AppModule_ProvideUserNotificationRepositoryFactory(AppModule module,
      Provider<UserNotificationRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  @Override
  public UserNotificationRepository get() {
    return provideUserNotificationRepository();
  }

  /**
   * There is no caching at this level: each call asks networkProvider and the module again.
   */
  public UserNotificationRepository provideUserNotificationRepository() {
    return Preconditions.checkNotNull(module.provideUserNotificationRepository(networkProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideUserNotificationRepositoryFactory create(AppModule module,
      Provider<UserNotificationRepository.Network> networkProvider) {
    return new AppModule_ProvideUserNotificationRepositoryFactory(module, networkProvider);
  }
}
