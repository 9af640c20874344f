package com.ixsalin.Easyke.features.search;

import a.a.c_2;

/**
 * The factory has no state, so one shared INSTANCE serves all callers. Each get() still returns a
 * new SearchViewModel.
 */
public final class SearchViewModelFactory implements c_2<SearchViewModel> {
  private static final SearchViewModelFactory INSTANCE = new SearchViewModelFactory();

  public SearchViewModel createViewModel() {
    return new SearchViewModel();
  }

  public static SearchViewModelFactory create() {
    return INSTANCE;
  }

  @Override
  public Object get() {
    return this.createViewModel();
  }
}
