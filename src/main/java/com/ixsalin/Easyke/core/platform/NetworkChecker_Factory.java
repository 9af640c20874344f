/*
 * Dagger factory for NetworkChecker: every get() calls createInstance(), which asks the provider
 * for a Context then and returns a fresh NetworkChecker, never a cached one.
 */
package com.ixsalin.Easyke.core.platform;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class NetworkChecker_Factory implements Factory<NetworkChecker> {
    private final Provider<Context> contextProvider;

    @Override
    public NetworkChecker get() {
        return createInstance();
    }

    public NetworkChecker_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public NetworkChecker createInstance() {
        return new NetworkChecker(contextProvider.get());
    }

    /**
     * Only stores the provider; no Context is requested until get() is called.
     */
    public static NetworkChecker_Factory create(Provider<Context> contextProvider) {
        return new NetworkChecker_Factory(contextProvider);
    }
}
