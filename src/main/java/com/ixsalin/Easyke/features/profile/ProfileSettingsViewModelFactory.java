/*
 * Assembles a ProfileSettingsViewModel from five providers: an Android Context, a SessionManager,
 * and the nimlib SDK's auth, user-info and NOS services. The constructor and the static create
 * only keep the providers, so building the factory pulls no dependency. Each get goes through
 * createViewModel, which reads all five providers at that moment and returns a new view model.
 */
package com.ixsalin.Easyke.features.profile;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

public final class ProfileSettingsViewModelFactory implements dagger.internal.Factory<ProfileSettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> userManagerProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<NosService> nosServiceProvider;

  public ProfileSettingsViewModelFactory(Provider<Context> contextProvider,
      Provider<SessionManager> userManagerProvider, Provider<AuthService> authServiceProvider,
      Provider<UserService> userServiceProvider, Provider<NosService> nosServiceProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.authServiceProvider = authServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.nosServiceProvider = nosServiceProvider;
  }

  public ProfileSettingsViewModel createViewModel() {
    // Arguments follow the view model's constructor order: context, session manager, auth service,
    // user service, NOS service. The three SDK services have distinct types, so a misordering
    // would fail to compile rather than silently mix them up.
    return new ProfileSettingsViewModel(contextProvider.get(), userManagerProvider.get(), authServiceProvider.get(), userServiceProvider.get(), nosServiceProvider.get());
  }

  public static ProfileSettingsViewModelFactory create(Provider<Context> contextProvider,
      Provider<SessionManager> userManagerProvider, Provider<AuthService> authServiceProvider,
      Provider<UserService> userServiceProvider, Provider<NosService> nosServiceProvider) {
    return new ProfileSettingsViewModelFactory(contextProvider, userManagerProvider, authServiceProvider, userServiceProvider, nosServiceProvider);
  }

  @Override
  public ProfileSettingsViewModel get() {
    return this.createViewModel();
  }
}
