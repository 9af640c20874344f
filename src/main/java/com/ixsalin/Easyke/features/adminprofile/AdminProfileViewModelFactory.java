package com.ixsalin.Easyke.features.adminprofile;

import a.a.c_2;

import io.realm.t;

import javax.inject.Provider;

/**
 * Supplies the profile view model, resolving the realm provider once per get() call.
 */
public final class AdminProfileViewModelFactory implements c_2<AdminProfileViewModel> {
  private final Provider<t> realm;

  public AdminProfileViewModelFactory(Provider<t> realm) {
    this.realm = realm;
  }

  @Override
  public AdminProfileViewModel get() {
    return new AdminProfileViewModel(realm.get());
  }

  public static AdminProfileViewModelFactory create(Provider<t> realm) {
    return new AdminProfileViewModelFactory(realm);
  }
}
