/*
 * Dagger factory that builds the OkHttpClient by passing an AuthInterceptor to
 * AppModule.provideOkHttpClient and rejecting a null client with a NullPointerException.
 * DaggerAppComponent wraps both this factory and the interceptor provider in DoubleCheck, so in
 * the app graph the client is built once and the one Retrofit instance uses it.
 */
package com.ixsalin.Easyke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The AuthInterceptor is fetched anew on every get() and passed to provideOkHttpClient.
 */
public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  /**
   * Holds the interceptor source; in DaggerAppComponent the interceptor itself depends on the
   * scoped SessionManager.
   */
  private final Provider<com.ixsalin.Easyke.core.network.AuthInterceptor> authInterceptorProvider;

  public AppModule_ProvideOkHttpClientFactory(
      AppModule module,
      Provider<com.ixsalin.Easyke.core.network.AuthInterceptor> authInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(authInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideOkHttpClientFactory create(
      AppModule module,
      Provider<com.ixsalin.Easyke.core.network.AuthInterceptor> authInterceptorProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, authInterceptorProvider);
  }
}
