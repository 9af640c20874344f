package com.ixsalin.Easyke.features.account;

import a.a.c_2;

import javax.inject.Provider;

import retrofit2.m;

/**
 * Builds a new AccountApiService on every get(), wrapping whatever m instance the provider returns
 * at that call.
 */
public final class AccountApiFactory implements c_2<AccountApiService> {
    private final Provider<m> retrofitProvider;

    @Override
    public AccountApiService get() {
        return createInstance();
    }

    public AccountApiFactory(Provider<m> retrofitProviderProvider) {
        this.retrofitProvider = retrofitProviderProvider;
    }

    public AccountApiService createInstance() {
        return new AccountApiService(retrofitProvider.get());
    }

    public static AccountApiFactory create(Provider<m> retrofitProviderProvider) {
        return new AccountApiFactory(retrofitProviderProvider);
    }
}
