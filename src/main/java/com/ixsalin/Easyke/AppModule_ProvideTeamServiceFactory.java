/*
 * Dagger factory for TeamService with two paths: create() followed by get(), which goes through
 * provideTeamService, and the static proxyProvideTeamService used by the activity and fragment
 * injectors. Each path calls AppModule.provideTeamService() again and throws a
 * NullPointerException on null. DaggerAppComponent leaves it unscoped.
 */
package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.team.TeamService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTeamServiceFactory implements Factory<TeamService> {
  private final AppModule module;

  public AppModule_ProvideTeamServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TeamService get() {
    return provideTeamService();
  }

  public TeamService provideTeamService() {
    return Preconditions.checkNotNull(module.provideTeamService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideTeamServiceFactory create(AppModule module) {
    return new AppModule_ProvideTeamServiceFactory(module);
  }

  public static TeamService proxyProvideTeamService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTeamService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
