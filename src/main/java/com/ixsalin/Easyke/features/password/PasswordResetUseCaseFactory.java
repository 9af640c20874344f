/*
 * Dagger-style factory for ResetPasswordUseCase. The static create wraps a repository provider,
 * and get delegates to createUseCase, so both entry points build the use case the same way.
 */
package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

/**
 * Each get() yields a new ResetPasswordUseCase over whatever repository the provider returns at
 * that moment.
 */
public final class PasswordResetUseCaseFactory implements dagger.internal.Factory<ResetPasswordUseCase> {
  private final Provider<PasswordRepository> repositoryProvider;

  public PasswordResetUseCaseFactory(Provider<PasswordRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public ResetPasswordUseCase createUseCase() {
    return new ResetPasswordUseCase(repositoryProvider.get());
  }

  public static PasswordResetUseCaseFactory create(Provider<PasswordRepository> repositoryProvider) {
    return new PasswordResetUseCaseFactory(repositoryProvider);
  }

  @Override
  public ResetPasswordUseCase get() {
    return this.createUseCase();
  }
}
