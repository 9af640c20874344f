package com.ixsalin.Easyke;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideFirebaseAnalytics on each get(), with no caching in this factory.
 */
public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final AppModule component;

  public FirebaseAnalyticsFactory(AppModule component) {
    this.component = component;
  }

  @Override
  public FirebaseAnalytics get() {
    // A null result throws NullPointerException at once.
    return Preconditions.checkNotNull(
        component.provideFirebaseAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FirebaseAnalyticsFactory create(AppModule component) {
    return new FirebaseAnalyticsFactory(component);
  }
}
