/*
 * Builds a ParentUpdateComposeViewModel from four providers: a parent-update repository, an
 * Android Context, a Realm handle and a Gson instance. The constructor and the static create only
 * store the providers, so no dependency is fetched until get runs, and get hands the work to
 * createViewModel.
 */
package com.ixsalin.Easyke.features.parentupdates;

import android.content.Context;

import com.google.gson.Gson;

import io.realm.Realm;

import javax.inject.Provider;

public final class ParentUpdateComposeViewModelFactory implements dagger.internal.Factory<ParentUpdateComposeViewModel> {
  private final Provider<ParentUpdateRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Realm> realmProvider;

  private final Provider<Gson> gsonProvider;

  public ParentUpdateComposeViewModelFactory(Provider<ParentUpdateRepository> repositoryProvider,
      Provider<Context> contextProvider, Provider<Realm> realmProvider, Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.realmProvider = realmProvider;
    this.gsonProvider = gsonProvider;
  }

  public ParentUpdateComposeViewModel createViewModel() {
    // Each call reads every provider afresh and returns a new view model. Whether the four
    // dependencies are shared between view models depends on how each provider is bound, not on
    // this factory.
    return new ParentUpdateComposeViewModel(repositoryProvider.get(), contextProvider.get(), realmProvider.get(), gsonProvider.get());
  }

  public static ParentUpdateComposeViewModelFactory create(
      Provider<ParentUpdateRepository> repositoryProvider, Provider<Context> contextProvider,
      Provider<Realm> realmProvider, Provider<Gson> gsonProvider) {
    return new ParentUpdateComposeViewModelFactory(repositoryProvider, contextProvider, realmProvider, gsonProvider);
  }

  @Override
  public ParentUpdateComposeViewModel get() {
    return this.createViewModel();
  }
}
