/*
 * Hands out one shared factory from create, while each get builds a new SearchViewModel that takes
 * no dependencies.
 */
package com.ixsalin.Easyke.features.search;

import dagger.internal.Factory;

public final class SearchViewModelFactory implements Factory<SearchViewModel> {
  /**
   * The factory holds no state, so one instance serves every caller of create.
   */
  private static final SearchViewModelFactory INSTANCE = new SearchViewModelFactory();

  public SearchViewModel createViewModel() {
    return new SearchViewModel();
  }

  public static SearchViewModelFactory create() {
    return INSTANCE;
  }

  @Override
  public SearchViewModel get() {
    return this.createViewModel();
  }
}
