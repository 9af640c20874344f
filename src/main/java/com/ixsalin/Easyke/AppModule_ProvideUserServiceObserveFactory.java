/*
 * Supplies the UserServiceObserve from AppModule: get() forwards to provideUserServiceObserve on
 * the stored module, while the static proxy runs the same check against a module passed in.
 * DaggerAppComponent uses only the static path, when injecting SearchFragment, so each injection
 * calls the module afresh.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserServiceObserveFactory implements Factory<UserServiceObserve> {
    private final AppModule module;

    /**
     * With no static create method, this constructor is the only way to get an instance.
     */
    public AppModule_ProvideUserServiceObserveFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public UserServiceObserve get() {
        return this.provideUserServiceObserve();
    }

    /**
     * Throws NullPointerException if the module yields null.
     */
    public UserServiceObserve provideUserServiceObserve() {
        return Preconditions.checkNotNull(this.module.provideUserServiceObserve(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static variant that uses the given module and never reads the instance field.
     */
    public static UserServiceObserve proxyProvideUserServiceObserve(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideUserServiceObserve(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
