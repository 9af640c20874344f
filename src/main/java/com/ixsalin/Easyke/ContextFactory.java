package com.ixsalin.Easyke;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() asks the module for the Context again.
 */
public final class ContextFactory implements Factory<Context> {
  private final AppModule component;

  public ContextFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public Context get() {
    // A null Context throws NullPointerException here.
    return Preconditions.checkNotNull(
        component.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(AppModule component) {
    return new ContextFactory(component);
  }
}
