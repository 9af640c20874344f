/*
 * Supplies SessionGroupsViewModel instances for dependency injection. The constructor or create()
 * stores three providers, and each get() asks every provider for a value and passes the results to
 * a new view model.
 */
package com.ixsalin.Easyke.features.sessiongroups;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateRepository;
import com.ixsalin.Easyke.features.usernotifications.UserNotificationRepository;

import javax.inject.Provider;

public final class SessionGroupsViewModelFactory implements Factory<SessionGroupsViewModel> {
  private final Provider<SessionManager> userManagerProvider;

  private final Provider<ParentUpdateRepository> parentUpdateRepositoryProvider;

  private final Provider<UserNotificationRepository> userNotificationRepositoryProvider;

  public SessionGroupsViewModelFactory(Provider<SessionManager> userManagerProvider,
      Provider<ParentUpdateRepository> parentUpdateRepositoryProvider,
      Provider<UserNotificationRepository> userNotificationRepositoryProvider) {
    this.userManagerProvider = userManagerProvider;
    this.parentUpdateRepositoryProvider = parentUpdateRepositoryProvider;
    this.userNotificationRepositoryProvider = userNotificationRepositoryProvider;
  }

  /**
   * Providers are queried on every call, not at construction, so each view model receives what the
   * providers yield at that moment. The argument order must match the view model constructor:
   * session manager, then parent updates, then notifications.
   */
  @Override
  public SessionGroupsViewModel get() {
    return new SessionGroupsViewModel(
        userManagerProvider.get(), 
        parentUpdateRepositoryProvider.get(), 
        userNotificationRepositoryProvider.get());
  }

  /**
   * Static twin of the constructor that adds no caching, so two calls give two independent
   * factories.
   */
  public static SessionGroupsViewModelFactory create(
      Provider<SessionManager> userManagerProvider,
      Provider<ParentUpdateRepository> parentUpdateRepositoryProvider,
      Provider<UserNotificationRepository> userNotificationRepositoryProvider) {
    return new SessionGroupsViewModelFactory(userManagerProvider, parentUpdateRepositoryProvider, userNotificationRepositoryProvider);
  }
}
