package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.nos.NosService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideNosService on each get(), with no caching.
 */
public final class NosServiceFactory implements Factory<NosService> {
  private final AppModule component;

  public NosServiceFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public NosService get() {
    // A null service throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        component.provideNosService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NosServiceFactory create(AppModule component) {
    return new NosServiceFactory(component);
  }
}
