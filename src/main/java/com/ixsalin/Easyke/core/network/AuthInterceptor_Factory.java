package com.ixsalin.Easyke.core.network;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

/**
 * No instance is cached: every get() builds a new AuthInterceptor around the SessionManager the
 * provider returns at that moment.
 */
public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
    private final Provider<SessionManager> platformProvider;

    @Override
    public AuthInterceptor get() {
        return createInstance();
    }

    public AuthInterceptor_Factory(Provider<SessionManager> platformProviderProvider) {
        this.platformProvider = platformProviderProvider;
    }

    public AuthInterceptor createInstance() {
        return new AuthInterceptor(platformProvider.get());
    }

    public static AuthInterceptor_Factory create(Provider<SessionManager> platformProviderProvider) {
        return new AuthInterceptor_Factory(platformProviderProvider);
    }
}
