package com.ixsalin.Easyke.features.profile;

import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase;

import javax.inject.Provider;

/**
 * Builds a new EmailUpdateViewModel per get(). Both the session manager and the account update use
 * case are read on every call.
 */
public final class EmailUpdateViewModelFactory implements dagger.internal.Factory<EmailUpdateViewModel> {
  private final Provider<SessionManager> platformProvider;

  private final Provider<UpdateAccountUseCase> accountProvider;

  public EmailUpdateViewModelFactory(Provider<SessionManager> platformProvider,
      Provider<UpdateAccountUseCase> accountProvider) {
    this.platformProvider = platformProvider;
    this.accountProvider = accountProvider;
  }

  public EmailUpdateViewModel createViewModel() {
    // The session manager goes first, then the account use case.
    return new EmailUpdateViewModel(platformProvider.get(), accountProvider.get());
  }

  public static EmailUpdateViewModelFactory create(Provider<SessionManager> platformProvider,
      Provider<UpdateAccountUseCase> accountProvider) {
    return new EmailUpdateViewModelFactory(platformProvider, accountProvider);
  }

  @Override
  public EmailUpdateViewModel get() {
    return this.createViewModel();
  }
}
