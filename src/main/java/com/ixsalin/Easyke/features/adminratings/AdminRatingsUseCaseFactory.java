/*
 * A Dagger factory that builds an AdminRatingsUseCase on each get(), taking the repository from
 * its provider at that moment.
 */
package com.ixsalin.Easyke.features.adminratings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Yields AdminRatingsUseCase, built around the rating repository.
 */
public final class AdminRatingsUseCaseFactory implements Factory<AdminRatingsUseCase> {
  private final Provider<AdminRatingRepository> repository;

  public AdminRatingsUseCaseFactory(Provider<AdminRatingRepository> repository) {
    this.repository = repository;
  }

  @Override
  public AdminRatingsUseCase get() {
    // Nothing is cached here, so every call makes a new use case around whatever repository the
    // provider returns.
    return new AdminRatingsUseCase(repository.get());
  }

  public static AdminRatingsUseCaseFactory create(Provider<AdminRatingRepository> repository) {
    return new AdminRatingsUseCaseFactory(repository);
  }
}
