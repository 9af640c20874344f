package com.ixsalin.Easyke.core.platform;

import a.a.c_2;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new NetworkChecker on every get(), using whichever Context the provider returns at that
 * call.
 */
public final class PlatformContextFactory implements c_2<NetworkChecker> {
    private final Provider<Context> contextProvider;

    @Override
    public NetworkChecker get() {
        return createInstance();
    }

    public PlatformContextFactory(Provider<Context> contextProviderProvider) {
        this.contextProvider = contextProviderProvider;
    }

    public NetworkChecker createInstance() {
        return new NetworkChecker(contextProvider.get());
    }

    public static PlatformContextFactory create(Provider<Context> contextProviderProvider) {
        return new PlatformContextFactory(contextProviderProvider);
    }
}
