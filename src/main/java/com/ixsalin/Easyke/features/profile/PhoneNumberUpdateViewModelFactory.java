/*
 * Builds a PhoneNumberUpdateViewModel from a SessionManager provider and an UpdateAccountUseCase
 * provider. Only the providers are kept; get forwards to createViewModel, which reads both at call
 * time.
 */
package com.ixsalin.Easyke.features.profile;

import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase;

import javax.inject.Provider;

public final class PhoneNumberUpdateViewModelFactory implements dagger.internal.Factory<PhoneNumberUpdateViewModel> {
  private final Provider<SessionManager> userManagerProvider;

  private final Provider<UpdateAccountUseCase> useCaseProvider;

  public PhoneNumberUpdateViewModelFactory(Provider<SessionManager> userManagerProvider,
      Provider<UpdateAccountUseCase> useCaseProvider) {
    this.userManagerProvider = userManagerProvider;
    this.useCaseProvider = useCaseProvider;
  }

  public PhoneNumberUpdateViewModel createViewModel() {
    // Session manager first, use case second, matching the view model's constructor. Each call
    // returns a new view model, while whether the session manager is shared depends on how its
    // provider is bound.
    return new PhoneNumberUpdateViewModel(userManagerProvider.get(), useCaseProvider.get());
  }

  public static PhoneNumberUpdateViewModelFactory create(
      Provider<SessionManager> userManagerProvider, Provider<UpdateAccountUseCase> useCaseProvider) {
    return new PhoneNumberUpdateViewModelFactory(userManagerProvider, useCaseProvider);
  }

  @Override
  public PhoneNumberUpdateViewModel get() {
    return this.createViewModel();
  }
}
