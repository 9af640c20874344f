/*
 * Creates a PasswordResetViewModel from a ResetPasswordUseCase provider. The static create and the
 * constructor only store the provider; get defers to createViewModel, which reads the provider and
 * returns a new view model on each call.
 */
package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

public final class PasswordResetViewModelFactory implements dagger.internal.Factory<PasswordResetViewModel> {
  private final Provider<ResetPasswordUseCase> useCaseProvider;

  public PasswordResetViewModelFactory(Provider<ResetPasswordUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public PasswordResetViewModel createViewModel() {
    return new PasswordResetViewModel(useCaseProvider.get());
  }

  public static PasswordResetViewModelFactory create(
      Provider<ResetPasswordUseCase> useCaseProvider) {
    return new PasswordResetViewModelFactory(useCaseProvider);
  }

  @Override
  public PasswordResetViewModel get() {
    return this.createViewModel();
  }
}
