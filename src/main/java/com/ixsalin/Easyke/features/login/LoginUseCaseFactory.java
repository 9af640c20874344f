/*
 * Supplies LoginUseCase to Dagger from three providers: the LoginRepository, the SDK's
 * AuthService, and the SessionManager, all resolved each time get is called.
 */
package com.ixsalin.Easyke.features.login;

import dagger.internal.Factory;

import com.netease.nimlib.sdk.auth.AuthService;
import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

public final class LoginUseCaseFactory implements Factory<LoginUseCase> {
  private final Provider<LoginRepository> repository;

  private final Provider<AuthService> authService;

  /**
   * Despite the name userManager, this field provides the SessionManager that is passed last to
   * the use case.
   */
  private final Provider<SessionManager> userManager;

  public LoginUseCaseFactory(Provider<LoginRepository> repository,
      Provider<AuthService> authService, Provider<SessionManager> userManager) {
    this.repository = repository;
    this.authService = authService;
    this.userManager = userManager;
  }

  @Override
  public LoginUseCase get() {
    // The arguments are evaluated left to right, so a provider that throws stops construction
    // before the later providers run.
    return new LoginUseCase(repository.get(), authService.get(), userManager.get());
  }

  public static LoginUseCaseFactory create(Provider<LoginRepository> repository,
      Provider<AuthService> authService, Provider<SessionManager> userManager) {
    return new LoginUseCaseFactory(repository, authService, userManager);
  }
}
