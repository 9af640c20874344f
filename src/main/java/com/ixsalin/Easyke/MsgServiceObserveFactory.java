package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls provideMsgServiceObserve again. The static method below gives the same result
 * without a factory.
 */
public final class MsgServiceObserveFactory implements Factory<MsgServiceObserve> {
  private final AppModule component;

  public MsgServiceObserveFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public MsgServiceObserve get() {
    return Preconditions.checkNotNull(
        component.provideMsgServiceObserve(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MsgServiceObserveFactory create(AppModule component) {
    return new MsgServiceObserveFactory(component);
  }

  /**
   * A null result throws NullPointerException, as in get().
   */
  public static MsgServiceObserve provideMsgServiceObserve(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMsgServiceObserve(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
