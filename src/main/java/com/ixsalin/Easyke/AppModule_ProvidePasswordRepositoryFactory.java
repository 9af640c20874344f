/*
 * Dagger factory for PasswordRepository. get() forwards to providePasswordRepository, which passes
 * networkProvider's value to AppModule.providePasswordRepository and rejects a null result with a
 * NullPointerException. Scoped by DaggerAppComponent, the one repository backs both the password
 * reset and the password update use cases.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.password.PasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePasswordRepositoryFactory implements Factory<PasswordRepository> {
  private final AppModule module;

  private final Provider<PasswordRepository.Network> networkProvider;

  public AppModule_ProvidePasswordRepositoryFactory(
      AppModule module, Provider<PasswordRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  @Override
  public PasswordRepository get() {
    return providePasswordRepository();
  }

  /**
   * Does the work for get() and repeats both calls on every invocation.
   */
  public PasswordRepository providePasswordRepository() {
    return Preconditions.checkNotNull(
        module.providePasswordRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePasswordRepositoryFactory create(
      AppModule module, Provider<PasswordRepository.Network> networkProvider) {
    return new AppModule_ProvidePasswordRepositoryFactory(module, networkProvider);
  }
}
