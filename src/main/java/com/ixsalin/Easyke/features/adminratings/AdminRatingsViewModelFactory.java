package com.ixsalin.Easyke.features.adminratings;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

/**
 * Supplies the ratings view model. The field named repository holds the AdminRatingsUseCase
 * provider, and platform holds the SessionManager provider.
 */
public final class AdminRatingsViewModelFactory implements Factory<AdminRatingsViewModel> {
  private final Provider<SessionManager> platform;

  private final Provider<AdminRatingsUseCase> repository;

  public AdminRatingsViewModelFactory(Provider<SessionManager> platform,
      Provider<AdminRatingsUseCase> repository) {
    this.platform = platform;
    this.repository = repository;
  }

  @Override
  public AdminRatingsViewModel get() {
    return new AdminRatingsViewModel(platform.get(), repository.get());
  }

  public static AdminRatingsViewModelFactory create(Provider<SessionManager> platform,
      Provider<AdminRatingsUseCase> repository) {
    return new AdminRatingsViewModelFactory(platform, repository);
  }
}
