/*
 * Dagger factory for UserService. The provider path runs get() through provideUserService, and the
 * static proxyProvideUserService lets the conversation, team members and search injectors take the
 * service straight from an AppModule. Every path calls AppModule.provideUserService() anew and
 * throws a NullPointerException when it returns null.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.uinfo.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserServiceFactory implements Factory<UserService> {
    private final AppModule module;

    public AppModule_ProvideUserServiceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideUserService();
    }

    public UserService provideUserService() {
        return Preconditions.checkNotNull(module.provideUserService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvideUserServiceFactory create(AppModule module) {
        return new AppModule_ProvideUserServiceFactory(module);
    }

    public static UserService proxyProvideUserService(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideUserService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
