/*
 * Dagger factory that builds Retrofit from three inputs: the base URL, the Gson instance and the
 * OkHttpClient, each taken from its provider and passed to AppModule.provideRetrofit. get()
 * delegates to provideRetrofit, and a null from the module throws a NullPointerException.
 * DaggerAppComponent wraps it in DoubleCheck, so every API service in the app comes from one
 * Retrofit.
 */
package com.ixsalin.Easyke;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideRetrofitFactory(
      AppModule module,
      Provider<String> baseUrlProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  /**
   * Arguments are evaluated left to right, so the base URL provider runs first, then Gson, then
   * the client, which in turn pulls in the auth interceptor.
   */
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(baseUrlProvider.get(), gsonProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRetrofitFactory create(
      AppModule module,
      Provider<String> baseUrlProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideRetrofitFactory(module, baseUrlProvider, gsonProvider, okHttpClientProvider);
  }
}
