/*
 * Builds an EmailUpdateViewModel from a SessionManager provider and an UpdateAccountUseCase
 * provider. Only the providers are kept; get forwards to createViewModel, which reads both at call
 * time.
 */
package com.ixsalin.Easyke.features.profile;

import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase;

import javax.inject.Provider;

public final class EmailUpdateViewModelFactory implements dagger.internal.Factory<EmailUpdateViewModel> {
  private final Provider<SessionManager> userManagerProvider;

  private final Provider<UpdateAccountUseCase> useCaseProvider;

  public EmailUpdateViewModelFactory(Provider<SessionManager> userManagerProvider,
      Provider<UpdateAccountUseCase> useCaseProvider) {
    this.userManagerProvider = userManagerProvider;
    this.useCaseProvider = useCaseProvider;
  }

  public EmailUpdateViewModel createViewModel() {
    // Session manager first, use case second, matching the view model's constructor. A new view
    // model is returned on every call, while whether the session manager is shared depends on its
    // provider's binding.
    return new EmailUpdateViewModel(userManagerProvider.get(), useCaseProvider.get());
  }

  public static EmailUpdateViewModelFactory create(Provider<SessionManager> userManagerProvider,
      Provider<UpdateAccountUseCase> useCaseProvider) {
    return new EmailUpdateViewModelFactory(userManagerProvider, useCaseProvider);
  }

  @Override
  public EmailUpdateViewModel get() {
    return this.createViewModel();
  }
}
