/*
 * Produces UserNotificationsViewModel objects for injection, combining a notification repository
 * and a Realm, both taken from providers that are read every time get() runs.
 */
package com.ixsalin.Easyke.features.usernotifications;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

public final class UserNotificationsViewModelFactory implements Factory<UserNotificationsViewModel> {
  private final Provider<UserNotificationRepository> repositoryProvider;

  private final Provider<Realm> realmProvider;

  public UserNotificationsViewModelFactory(
      Provider<UserNotificationRepository> repositoryProvider, Provider<Realm> realmProvider) {
    this.repositoryProvider = repositoryProvider;
    this.realmProvider = realmProvider;
  }

  /**
   * Arguments are evaluated left to right, so the repository is resolved before the Realm. Each
   * call yields a distinct view model with its own pair of lookups.
   */
  @Override
  public UserNotificationsViewModel get() {
    return new UserNotificationsViewModel(
        repositoryProvider.get(), 
        realmProvider.get());
  }

  public static UserNotificationsViewModelFactory create(
      Provider<UserNotificationRepository> repositoryProvider, Provider<Realm> realmProvider) {
    return new UserNotificationsViewModelFactory(repositoryProvider, realmProvider);
  }
}
