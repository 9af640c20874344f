package com.ixsalin.Easyke.core.platform;

import dagger.internal.Factory;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Builds a new SessionManager on every get(), with no caching. Each of the four providers is asked
 * once per call, in the order Gson, Realm, SharedPreferences, FirebaseAnalytics. That order must match
 * the SessionManager constructor parameters, or arguments of the same type could be swapped
 * silently.
 */
public final class SessionManager_Factory implements Factory<SessionManager> {
    private final Provider<Gson> gsonProvider;

    private final Provider<Realm> realmProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<FirebaseAnalytics> analyticsProvider;

    @Override
    public SessionManager get() {
        return createInstance();
    }

    public SessionManager_Factory(Provider<Gson> gsonProvider,
            Provider<Realm> realmProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<FirebaseAnalytics> analyticsProvider) {
        this.gsonProvider = gsonProvider;
        this.realmProvider = realmProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public SessionManager createInstance() {
        return new SessionManager(gsonProvider.get(), realmProvider.get(), preferencesProvider.get(), analyticsProvider.get());
    }

    public static SessionManager_Factory create(Provider<Gson> gsonProvider,
            Provider<Realm> realmProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<FirebaseAnalytics> analyticsProvider) {
        return new SessionManager_Factory(gsonProvider, realmProvider, preferencesProvider, analyticsProvider);
    }
}
