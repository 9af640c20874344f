package com.ixsalin.Easyke;

import com.netease.nimlib.sdk.team.TeamService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory. Each get() asks the module again, so nothing is cached here.
 */
public final class AppModule_ProvideTeamServiceFactory implements Factory<TeamService> {
  private final AppModule appComponent;

  public AppModule_ProvideTeamServiceFactory(AppModule appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public TeamService get() {
    return provideTeamService();
  }

  public TeamService provideTeamService() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(appComponent.provideTeamService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideTeamServiceFactory create(AppModule appComponent) {
    return new AppModule_ProvideTeamServiceFactory(appComponent);
  }

  /**
   * Same check, against a module passed in rather than the stored one.
   */
  public static TeamService proxyProvideTeamService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTeamService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
