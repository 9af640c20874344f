/*
 * Dagger factory for LoginRepository. get() asks networkProvider for the network dependency, which
 * DaggerAppComponent supplies through LoginRepositoryNetworkFactory, and passes it to
 * AppModule.provideLoginRepository. A null repository fails Preconditions.checkNotNull. The
 * component scopes this factory, so the login use case sees one repository.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.features.login.LoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLoginRepositoryFactory implements Factory<LoginRepository> {
  private final AppModule module;

  private final Provider<LoginRepository.Network> networkProvider;

  public AppModule_ProvideLoginRepositoryFactory(
      AppModule module, Provider<LoginRepository.Network> networkProvider) {
    this.module = module;
    this.networkProvider = networkProvider;
  }

  @Override
  public LoginRepository get() {
    return Preconditions.checkNotNull(
        module.provideLoginRepository(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideLoginRepositoryFactory create(
      AppModule module, Provider<LoginRepository.Network> networkProvider) {
    return new AppModule_ProvideLoginRepositoryFactory(module, networkProvider);
  }
}
