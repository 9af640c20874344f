/*
 * Supplies AdminProfileViewModel to Dagger, passing it the Realm obtained from the stored provider
 * when get is called.
 */
package com.ixsalin.Easyke.features.adminprofile;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

public final class AdminProfileViewModelFactory implements Factory<AdminProfileViewModel> {
  private final Provider<Realm> realm;

  public AdminProfileViewModelFactory(Provider<Realm> realm) {
    this.realm = realm;
  }

  @Override
  public AdminProfileViewModel get() {
    // Each get builds a separate view model around the Realm the provider yields.
    return new AdminProfileViewModel(realm.get());
  }

  public static AdminProfileViewModelFactory create(Provider<Realm> realm) {
    return new AdminProfileViewModelFactory(realm);
  }
}
