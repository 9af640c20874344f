package com.ixsalin.Easyke.features.parentupdates;

import io.realm.t;

import javax.inject.Provider;

/**
 * Builds a fresh ParentUpdatesViewModel per get(). The repository and realmProvider value are
 * taken at call time, not when the factory is created.
 */
public final class ParentUpdatesViewModelFactory implements a.a.c_2<ParentUpdatesViewModel> {
  private final Provider<ParentUpdateRepository> repositoryProvider;

  private final Provider<t> realmProvider;

  public ParentUpdatesViewModelFactory(Provider<ParentUpdateRepository> repositoryProvider,
      Provider<t> realmProvider) {
    this.repositoryProvider = repositoryProvider;
    this.realmProvider = realmProvider;
  }

  public ParentUpdatesViewModel createViewModel() {
    return new ParentUpdatesViewModel(repositoryProvider.get(), realmProvider.get());
  }

  public static ParentUpdatesViewModelFactory create(
      Provider<ParentUpdateRepository> repositoryProvider, Provider<t> realmProvider) {
    return new ParentUpdatesViewModelFactory(repositoryProvider, realmProvider);
  }

  @Override
  public Object get() {
    return this.createViewModel();
  }
}
