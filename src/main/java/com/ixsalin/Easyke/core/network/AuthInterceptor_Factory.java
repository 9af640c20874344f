/*
 * Dagger factory for AuthInterceptor: each get() goes through createInstance(), which asks the
 * stored provider for a SessionManager at that moment and returns a new interceptor, with no
 * caching here.
 */
package com.ixsalin.Easyke.core.network;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
    private final Provider<SessionManager> userManagerProvider;

    @Override
    public AuthInterceptor get() {
        return createInstance();
    }

    public AuthInterceptor_Factory(Provider<SessionManager> userManagerProvider) {
        this.userManagerProvider = userManagerProvider;
    }

    public AuthInterceptor createInstance() {
        return new AuthInterceptor(userManagerProvider.get());
    }

    /**
     * Same as the constructor: the provider is only stored, not called, so no SessionManager is
     * built until get().
     */
    public static AuthInterceptor_Factory create(Provider<SessionManager> userManagerProvider) {
        return new AuthInterceptor_Factory(userManagerProvider);
    }
}
