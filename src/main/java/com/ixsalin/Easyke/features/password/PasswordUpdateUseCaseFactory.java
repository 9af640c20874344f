/*
 * Supplies UpdatePasswordUseCase objects built around a PasswordRepository. The repository
 * provider is stored at construction and read only in createUseCase, which get calls, so each get
 * yields a new use case.
 */
package com.ixsalin.Easyke.features.password;

import javax.inject.Provider;

public final class PasswordUpdateUseCaseFactory implements dagger.internal.Factory<UpdatePasswordUseCase> {
  private final Provider<PasswordRepository> repositoryProvider;

  public PasswordUpdateUseCaseFactory(Provider<PasswordRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public UpdatePasswordUseCase createUseCase() {
    return new UpdatePasswordUseCase(repositoryProvider.get());
  }

  public static PasswordUpdateUseCaseFactory create(
      Provider<PasswordRepository> repositoryProvider) {
    return new PasswordUpdateUseCaseFactory(repositoryProvider);
  }

  @Override
  public UpdatePasswordUseCase get() {
    return this.createUseCase();
  }
}
