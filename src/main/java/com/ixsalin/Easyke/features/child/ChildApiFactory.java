/*
 * Supplies ChildApiClient to Dagger, building a new client around the Retrofit its provider
 * returns on each get.
 */
package com.ixsalin.Easyke.features.child;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChildApiFactory implements Factory<ChildApiClient> {
  private final Provider<Retrofit> retrofit;

  public ChildApiFactory(Provider<Retrofit> retrofit) {
    this.retrofit = retrofit;
  }

  @Override
  public ChildApiClient get() {
    // Nothing is reused between calls.
    return new ChildApiClient(retrofit.get());
  }

  public static ChildApiFactory create(Provider<Retrofit> retrofit) {
    return new ChildApiFactory(retrofit);
  }
}
