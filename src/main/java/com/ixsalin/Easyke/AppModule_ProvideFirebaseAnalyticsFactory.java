package com.ixsalin.Easyke;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideFirebaseAnalytics on each get(), with no caching in this factory.
 */
public final class AppModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final AppModule component;

  public AppModule_ProvideFirebaseAnalyticsFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public FirebaseAnalytics get() {
    // A null result throws NullPointerException at once.
    return Preconditions.checkNotNull(
        component.provideFirebaseAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFirebaseAnalyticsFactory create(AppModule component) {
    return new AppModule_ProvideFirebaseAnalyticsFactory(component);
  }
}
