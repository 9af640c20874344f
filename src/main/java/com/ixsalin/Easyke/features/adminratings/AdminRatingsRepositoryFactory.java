package com.ixsalin.Easyke.features.adminratings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Despite its name, this factory yields AdminRatingsUseCase, built around the rating repository.
 */
public final class AdminRatingsRepositoryFactory implements Factory<AdminRatingsUseCase> {
  private final Provider<AdminRatingRepository> repository;

  public AdminRatingsRepositoryFactory(Provider<AdminRatingRepository> repository) {
    this.repository = repository;
  }

  @Override
  public AdminRatingsUseCase get() {
    return new AdminRatingsUseCase(repository.get());
  }

  public static AdminRatingsRepositoryFactory create(Provider<AdminRatingRepository> repository) {
    return new AdminRatingsRepositoryFactory(repository);
  }
}
