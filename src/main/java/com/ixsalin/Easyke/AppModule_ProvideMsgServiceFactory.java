/*
 * Dagger factory for MsgService with two entry points. The instance made by create() backs the
 * conversation view model factory, while the static proxyProvideMsgService lets the activity
 * injectors read the service straight from an AppModule. Both call AppModule.provideMsgService()
 * on each use and throw a NullPointerException on null.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.msg.MsgService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMsgServiceFactory implements Factory<MsgService> {
  private final AppModule module;

  public AppModule_ProvideMsgServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MsgService get() {
    return Preconditions.checkNotNull(
        module.provideMsgService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMsgServiceFactory create(AppModule module) {
    return new AppModule_ProvideMsgServiceFactory(module);
  }

  public static MsgService proxyProvideMsgService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMsgService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
