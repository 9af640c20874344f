/*
 * Dagger factory that builds an AccountRepository on each get(). It fetches the network dependency
 * from networkProvider, hands it to AppModule.provideAccountRepository and returns the result,
 * throwing a NullPointerException if the module returns null. Nothing is cached here;
 * DaggerAppComponent wraps this factory in DoubleCheck, so the repository is built once.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.account.AccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAccountRepositoryFactory implements Factory<AccountRepository> {
  private final AppModule module;

  private final Provider<AccountRepository.Network> networkProvider;

  public AppModule_ProvideAccountRepositoryFactory(
      AppModule module, Provider<AccountRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  @Override
  public AccountRepository get() {
    return Preconditions.checkNotNull(
        module.provideAccountRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAccountRepositoryFactory create(
      AppModule module, Provider<AccountRepository.Network> networkProvider) {
    return new AppModule_ProvideAccountRepositoryFactory(module, networkProvider);
  }
}
