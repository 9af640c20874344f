package com.ixsalin.Easyke.core.network;

import a.a.c_2;

import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

/**
 * No instance is cached: every get() builds a new AuthInterceptor around the SessionManager the
 * provider returns at that moment.
 */
public final class PlatformDelegateFactory implements c_2<AuthInterceptor> {
    private final Provider<SessionManager> platformProvider;

    @Override
    public AuthInterceptor get() {
        return createInstance();
    }

    public PlatformDelegateFactory(Provider<SessionManager> platformProviderProvider) {
        this.platformProvider = platformProviderProvider;
    }

    public AuthInterceptor createInstance() {
        return new AuthInterceptor(platformProvider.get());
    }

    public static PlatformDelegateFactory create(Provider<SessionManager> platformProviderProvider) {
        return new PlatformDelegateFactory(platformProviderProvider);
    }
}
