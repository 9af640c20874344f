/*
 * Dagger factory for MsgServiceObserve. The instance from create() feeds
 * ConversationViewModelFactory, and the static proxyProvideMsgServiceObserve serves MainActivity
 * injection without a provider object. Neither path caches: each call runs
 * AppModule.provideMsgServiceObserve() again, and a null result throws a NullPointerException.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMsgServiceObserveFactory implements Factory<MsgServiceObserve> {
  private final AppModule module;

  public AppModule_ProvideMsgServiceObserveFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MsgServiceObserve get() {
    return Preconditions.checkNotNull(
        module.provideMsgServiceObserve(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMsgServiceObserveFactory create(AppModule module) {
    return new AppModule_ProvideMsgServiceObserveFactory(module);
  }

  public static MsgServiceObserve proxyProvideMsgServiceObserve(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMsgServiceObserve(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
