package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

/**
 * Each get() yields a new ResetPasswordUseCase over whatever repository the provider returns at
 * that moment.
 */
public final class PasswordUseCaseFactory implements a.a.c_2<ResetPasswordUseCase> {
  private final Provider<PasswordRepository> repositoryProvider;

  public PasswordUseCaseFactory(Provider<PasswordRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public ResetPasswordUseCase createUseCase() {
    return new ResetPasswordUseCase(repositoryProvider.get());
  }

  public static PasswordUseCaseFactory create(Provider<PasswordRepository> repositoryProvider) {
    return new PasswordUseCaseFactory(repositoryProvider);
  }

  @Override
  public Object get() {
    return this.createUseCase();
  }
}
