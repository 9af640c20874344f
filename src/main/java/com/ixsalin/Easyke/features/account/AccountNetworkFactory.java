/*
 * Supplies AccountRepository.Network objects for dependency injection. Each get() delegates to
 * createInstance(), which asks both providers for their current values and passes them to the
 * Network constructor.
 */
package com.ixsalin.Easyke.features.account;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.NetworkChecker;

import javax.inject.Provider;

public final class AccountNetworkFactory implements Factory<AccountRepository.Network> {
    private final Provider<NetworkChecker> networkHandlerProvider;

    private final Provider<AccountApiService> accountApiProvider;

    @Override
    public AccountRepository.Network get() {
        return createInstance();
    }

    public AccountNetworkFactory(Provider<NetworkChecker> networkHandlerProvider,
            Provider<AccountApiService> accountApiProvider) {
        this.networkHandlerProvider = networkHandlerProvider;
        this.accountApiProvider = accountApiProvider;
    }

    /**
     * A new Network is built per call; whether its NetworkChecker and AccountApiService are shared
     * depends only on the providers.
     */
    public AccountRepository.Network createInstance() {
        return new AccountRepository.Network(networkHandlerProvider.get(), accountApiProvider.get());
    }

    public static AccountNetworkFactory create(Provider<NetworkChecker> networkHandlerProvider,
            Provider<AccountApiService> accountApiProvider) {
        return new AccountNetworkFactory(networkHandlerProvider, accountApiProvider);
    }
}
