/*
 * Supplies AdminNotificationsViewModel to Dagger by wrapping the repository taken from its
 * provider on each get call.
 */
package com.ixsalin.Easyke.features.adminnotifications;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminNotificationsViewModelFactory implements Factory<AdminNotificationsViewModel> {
  private final Provider<AdminNotificationRepository> repository;

  public AdminNotificationsViewModelFactory(Provider<AdminNotificationRepository> repository) {
    this.repository = repository;
  }

  @Override
  public AdminNotificationsViewModel get() {
    // A new view model is built each time, holding whatever repository the provider returns at
    // that moment.
    return new AdminNotificationsViewModel(repository.get());
  }

  public static AdminNotificationsViewModelFactory create(Provider<AdminNotificationRepository> repository) {
    return new AdminNotificationsViewModelFactory(repository);
  }
}
