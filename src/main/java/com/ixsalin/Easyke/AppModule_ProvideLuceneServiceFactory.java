/*
 * Dagger factory for LuceneService that offers no create(). DaggerAppComponent reaches it only
 * through the static proxyProvideLuceneService, passing its AppModule when injecting
 * SearchFragment. Either path calls AppModule.provideLuceneService() anew and throws a
 * NullPointerException on null.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.lucene.LuceneService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideLuceneServiceFactory implements Factory<LuceneService> {
  private final AppModule module;

  public AppModule_ProvideLuceneServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LuceneService get() {
    return Preconditions.checkNotNull(
        module.provideLuceneService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LuceneService proxyProvideLuceneService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLuceneService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
