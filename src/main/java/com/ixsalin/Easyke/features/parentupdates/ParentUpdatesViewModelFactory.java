/*
 * Produces ParentUpdatesViewModel instances from a parent-update repository provider and a Realm
 * provider. Construction only keeps the providers; get calls createViewModel, which reads both and
 * passes the repository first and the Realm second.
 */
package com.ixsalin.Easyke.features.parentupdates;

import io.realm.Realm;

import javax.inject.Provider;

public final class ParentUpdatesViewModelFactory implements dagger.internal.Factory<ParentUpdatesViewModel> {
  private final Provider<ParentUpdateRepository> repositoryProvider;

  private final Provider<Realm> realmProvider;

  public ParentUpdatesViewModelFactory(Provider<ParentUpdateRepository> repositoryProvider,
      Provider<Realm> realmProvider) {
    this.repositoryProvider = repositoryProvider;
    this.realmProvider = realmProvider;
  }

  public ParentUpdatesViewModel createViewModel() {
    // A new view model is built on every call; this factory caches none.
    return new ParentUpdatesViewModel(repositoryProvider.get(), realmProvider.get());
  }

  public static ParentUpdatesViewModelFactory create(
      Provider<ParentUpdateRepository> repositoryProvider, Provider<Realm> realmProvider) {
    return new ParentUpdatesViewModelFactory(repositoryProvider, realmProvider);
  }

  @Override
  public ParentUpdatesViewModel get() {
    return this.createViewModel();
  }
}
