package com.ixsalin.Easyke.features.account;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds a new AccountApiService on every get(), wrapping whatever Retrofit instance the provider
 * returns at that call.
 */
public final class AccountApiFactory implements Factory<AccountApiService> {
    private final Provider<Retrofit> retrofitProvider;

    @Override
    public AccountApiService get() {
        return createInstance();
    }

    public AccountApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public AccountApiService createInstance() {
        return new AccountApiService(retrofitProvider.get());
    }

    public static AccountApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new AccountApiFactory(retrofitProvider);
    }
}
