/*
 * Supplies LoginViewModel to Dagger, giving it a LoginUseCase and a SessionManager pulled from
 * their providers on each get.
 */
package com.ixsalin.Easyke.features.login;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final Provider<LoginUseCase> useCase;

  private final Provider<SessionManager> userManager;

  public LoginViewModelFactory(Provider<LoginUseCase> useCase,
      Provider<SessionManager> userManager) {
    this.useCase = useCase;
    this.userManager = userManager;
  }

  @Override
  public LoginViewModel get() {
    // The use case goes first and the session manager second, matching the view model constructor;
    // nothing is cached between calls.
    return new LoginViewModel(useCase.get(), userManager.get());
  }

  public static LoginViewModelFactory create(Provider<LoginUseCase> useCase,
      Provider<SessionManager> userManager) {
    return new LoginViewModelFactory(useCase, userManager);
  }
}
