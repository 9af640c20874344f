/*
 * Assembles a ProfileUpdateViewModel from an UpdateAccountUseCase, an Android Context, a
 * SessionManager and the nimlib SDK's user-info and NOS services. Unlike the settings factory
 * beside it, the use case comes first and there is no auth service. Providers are stored at
 * construction and read only in createViewModel, which get calls, so every get returns a fresh
 * view model.
 */
package com.ixsalin.Easyke.features.profile;

import android.content.Context;

import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase;

import javax.inject.Provider;

public final class ProfileUpdateViewModelFactory implements dagger.internal.Factory<ProfileUpdateViewModel> {
  private final Provider<UpdateAccountUseCase> useCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> userManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<NosService> nosServiceProvider;

  public ProfileUpdateViewModelFactory(Provider<UpdateAccountUseCase> useCaseProvider,
      Provider<Context> contextProvider, Provider<SessionManager> userManagerProvider,
      Provider<UserService> userServiceProvider, Provider<NosService> nosServiceProvider) {
    this.useCaseProvider = useCaseProvider;
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.userServiceProvider = userServiceProvider;
    this.nosServiceProvider = nosServiceProvider;
  }

  public ProfileUpdateViewModel createViewModel() {
    // Order is use case, context, session manager, user service, NOS service, as the view model
    // constructor takes them; each provider is queried once per call.
    return new ProfileUpdateViewModel(useCaseProvider.get(), contextProvider.get(), userManagerProvider.get(), userServiceProvider.get(), nosServiceProvider.get());
  }

  public static ProfileUpdateViewModelFactory create(
      Provider<UpdateAccountUseCase> useCaseProvider, Provider<Context> contextProvider,
      Provider<SessionManager> userManagerProvider, Provider<UserService> userServiceProvider,
      Provider<NosService> nosServiceProvider) {
    return new ProfileUpdateViewModelFactory(useCaseProvider, contextProvider, userManagerProvider, userServiceProvider, nosServiceProvider);
  }

  @Override
  public ProfileUpdateViewModel get() {
    return this.createViewModel();
  }
}
