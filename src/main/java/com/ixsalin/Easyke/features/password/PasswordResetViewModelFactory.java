package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

/**
 * Builds a new PasswordResetViewModel per get(). The use case is fetched on each call, so whether
 * it is shared is up to the provider.
 */
public final class PasswordResetViewModelFactory implements a.a.c_2<PasswordResetViewModel> {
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
  public Object get() {
    return this.createViewModel();
  }
}
