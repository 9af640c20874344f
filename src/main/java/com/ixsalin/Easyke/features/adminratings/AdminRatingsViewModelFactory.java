/*
 * Supplies AdminRatingsViewModel to Dagger, feeding it a SessionManager and an AdminRatingsUseCase
 * taken from their providers whenever get runs.
 */
package com.ixsalin.Easyke.features.adminratings;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

/**
 * Supplies the ratings view model from the SessionManager and AdminRatingsUseCase providers.
 */
public final class AdminRatingsViewModelFactory implements Factory<AdminRatingsViewModel> {
  /**
   * Despite the name userManager, this field provides the SessionManager that is passed first to
   * the view model.
   */
  private final Provider<SessionManager> userManager;

  private final Provider<AdminRatingsUseCase> useCase;

  public AdminRatingsViewModelFactory(Provider<SessionManager> userManager,
      Provider<AdminRatingsUseCase> useCase) {
    this.userManager = userManager;
    this.useCase = useCase;
  }

  @Override
  public AdminRatingsViewModel get() {
    // Argument order matters: the session manager goes first and the use case second, matching the
    // view model constructor.
    return new AdminRatingsViewModel(userManager.get(), useCase.get());
  }

  public static AdminRatingsViewModelFactory create(Provider<SessionManager> userManager,
      Provider<AdminRatingsUseCase> useCase) {
    return new AdminRatingsViewModelFactory(userManager, useCase);
  }
}
