package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.msg.MsgService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Offers create for a factory instance and a static method that calls the module directly.
 */
public final class MsgServiceFactory implements Factory<MsgService> {
  private final AppModule component;

  public MsgServiceFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public MsgService get() {
    return Preconditions.checkNotNull(
        component.provideMsgService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MsgServiceFactory create(AppModule component) {
    return new MsgServiceFactory(component);
  }

  /**
   * Same null check as get(), but needs no factory instance.
   */
  public static MsgService provideMsgService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMsgService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
