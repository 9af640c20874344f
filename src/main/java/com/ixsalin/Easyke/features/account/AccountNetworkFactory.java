package com.ixsalin.Easyke.features.account;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

/**
 * Builds a new AccountRepository.Network on every get(), with no caching. The NetworkChecker comes
 * first and the AccountApiService second, matching the Network constructor's parameter order. Both
 * are fetched fresh from their providers on each call.
 */
public final class AccountNetworkFactory implements Factory<AccountRepository.Network> {
    private final Provider<NetworkChecker> platformContextProvider;

    private final Provider<AccountApiService> accountApiProvider;

    @Override
    public AccountRepository.Network get() {
        return createInstance();
    }

    public AccountNetworkFactory(Provider<NetworkChecker> platformContextProviderProvider,
            Provider<AccountApiService> accountApiProviderProvider) {
        this.platformContextProvider = platformContextProviderProvider;
        this.accountApiProvider = accountApiProviderProvider;
    }

    public AccountRepository.Network createInstance() {
        return new AccountRepository.Network(platformContextProvider.get(), accountApiProvider.get());
    }

    public static AccountNetworkFactory create(Provider<NetworkChecker> platformContextProviderProvider,
            Provider<AccountApiService> accountApiProviderProvider) {
        return new AccountNetworkFactory(platformContextProviderProvider, accountApiProviderProvider);
    }
}
