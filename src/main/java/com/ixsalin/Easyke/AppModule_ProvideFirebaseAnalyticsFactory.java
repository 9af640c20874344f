/*
 * Dagger factory that returns AppModule.provideFirebaseAnalytics() and fails with a
 * NullPointerException if it is null. In DaggerAppComponent it is wrapped in DoubleCheck and
 * consumed only by SessionManager's factory, so one analytics object serves the session manager.
 */
package com.ixsalin.Easyke;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final AppModule module;

  public AppModule_ProvideFirebaseAnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAnalytics get() {
    return Preconditions.checkNotNull(
        module.provideFirebaseAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFirebaseAnalyticsFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseAnalyticsFactory(module);
  }
}
