/*
 * Creates PasswordUpdateViewModel instances, each wrapping an UpdatePasswordUseCase taken from the
 * provider when get runs. The factory keeps no view model of its own, so repeated get calls return
 * distinct view models.
 */
package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

public final class PasswordUpdateViewModelFactory implements dagger.internal.Factory<PasswordUpdateViewModel> {
  private final Provider<UpdatePasswordUseCase> useCaseProvider;

  public PasswordUpdateViewModelFactory(Provider<UpdatePasswordUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public PasswordUpdateViewModel createViewModel() {
    return new PasswordUpdateViewModel(useCaseProvider.get());
  }

  public static PasswordUpdateViewModelFactory create(
      Provider<UpdatePasswordUseCase> useCaseProvider) {
    return new PasswordUpdateViewModelFactory(useCaseProvider);
  }

  @Override
  public PasswordUpdateViewModel get() {
    return this.createViewModel();
  }
}
