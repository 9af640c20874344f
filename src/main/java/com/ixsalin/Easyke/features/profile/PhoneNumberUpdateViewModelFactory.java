package com.ixsalin.Easyke.features.profile;

import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase;

import javax.inject.Provider;

/**
 * Builds a new PhoneNumberUpdateViewModel per get(). The session manager and the account update
 * use case are fetched on every call.
 */
public final class PhoneNumberUpdateViewModelFactory implements dagger.internal.Factory<PhoneNumberUpdateViewModel> {
  private final Provider<SessionManager> platformProvider;

  private final Provider<UpdateAccountUseCase> accountProvider;

  public PhoneNumberUpdateViewModelFactory(Provider<SessionManager> platformProvider,
      Provider<UpdateAccountUseCase> accountProvider) {
    this.platformProvider = platformProvider;
    this.accountProvider = accountProvider;
  }

  public PhoneNumberUpdateViewModel createViewModel() {
    // The session manager goes first, then the account use case.
    return new PhoneNumberUpdateViewModel(platformProvider.get(), accountProvider.get());
  }

  public static PhoneNumberUpdateViewModelFactory create(
      Provider<SessionManager> platformProvider, Provider<UpdateAccountUseCase> accountProvider) {
    return new PhoneNumberUpdateViewModelFactory(platformProvider, accountProvider);
  }

  @Override
  public PhoneNumberUpdateViewModel get() {
    return this.createViewModel();
  }
}
