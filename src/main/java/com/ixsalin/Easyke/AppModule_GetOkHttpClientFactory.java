package com.ixsalin.Easyke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The field named httpConfigProvider supplies an AuthInterceptor. It is fetched anew on every
 * get() and passed to provideOkHttpClient.
 */
public final class AppModule_GetOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule component;

  private final Provider<com.ixsalin.Easyke.core.network.AuthInterceptor> httpConfigProvider;

  public AppModule_GetOkHttpClientFactory(
      AppModule component,
      Provider<com.ixsalin.Easyke.core.network.AuthInterceptor> httpConfigProvider) {
    this.component = component;
    this.httpConfigProvider = httpConfigProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call builds a client through the module. A null client throws NullPointerException.
    return Preconditions.checkNotNull(
        component.provideOkHttpClient(httpConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_GetOkHttpClientFactory create(
      AppModule component,
      Provider<com.ixsalin.Easyke.core.network.AuthInterceptor> httpConfigProvider) {
    return new AppModule_GetOkHttpClientFactory(component, httpConfigProvider);
  }
}
