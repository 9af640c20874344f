package com.ixsalin.Easyke.features.profile;

import android.content.Context;

import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase;

import javax.inject.Provider;

/**
 * Builds a new ProfileUpdateViewModel per get(). The five providers are called only inside
 * createViewModel.
 */
public final class ProfileUpdateViewModelFactory implements dagger.internal.Factory<ProfileUpdateViewModel> {
  private final Provider<UpdateAccountUseCase> accountProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> platformProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<NosService> nosServiceProvider;

  public ProfileUpdateViewModelFactory(Provider<UpdateAccountUseCase> accountProvider,
      Provider<Context> contextProvider, Provider<SessionManager> platformProvider,
      Provider<UserService> userServiceProvider, Provider<NosService> nosServiceProvider) {
    this.accountProvider = accountProvider;
    this.contextProvider = contextProvider;
    this.platformProvider = platformProvider;
    this.userServiceProvider = userServiceProvider;
    this.nosServiceProvider = nosServiceProvider;
  }

  public ProfileUpdateViewModel createViewModel() {
    // The account use case comes first, ahead of context. ProfileSettingsViewModelFactory starts
    // with context instead, so keep each order when editing.
    return new ProfileUpdateViewModel(accountProvider.get(), contextProvider.get(), platformProvider.get(), userServiceProvider.get(), nosServiceProvider.get());
  }

  public static ProfileUpdateViewModelFactory create(
      Provider<UpdateAccountUseCase> accountProvider, Provider<Context> contextProvider,
      Provider<SessionManager> platformProvider, Provider<UserService> userServiceProvider,
      Provider<NosService> nosServiceProvider) {
    return new ProfileUpdateViewModelFactory(accountProvider, contextProvider, platformProvider, userServiceProvider, nosServiceProvider);
  }

  @Override
  public ProfileUpdateViewModel get() {
    return this.createViewModel();
  }
}
