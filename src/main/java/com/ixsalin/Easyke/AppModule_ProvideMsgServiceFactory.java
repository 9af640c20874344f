package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.msg.MsgService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Offers create for a factory instance and a static method that calls the module directly.
 */
public final class AppModule_ProvideMsgServiceFactory implements Factory<MsgService> {
  private final AppModule component;

  public AppModule_ProvideMsgServiceFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public MsgService get() {
    return Preconditions.checkNotNull(
        component.provideMsgService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMsgServiceFactory create(AppModule component) {
    return new AppModule_ProvideMsgServiceFactory(component);
  }

  /**
   * Same null check as get(), but needs no factory instance.
   */
  public static MsgService proxyProvideMsgService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMsgService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
