package com.ixsalin.Easyke.ui.image;

import com.netease.nimlib.sdk.team.TeamService;

import com.ixsalin.Easyke.core.platform.SessionManager;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Despite its name, this factory produces ImageLoader instances, one new object per get().
 */
public final class TeamInfoFactory implements Factory<ImageLoader> {
  private final Provider<SessionManager> platformProvider;

  private final Provider<TeamService> teamServiceProvider;

  private final Provider<Realm> realmProvider;

  public TeamInfoFactory(Provider<SessionManager> platformProvider,
      Provider<TeamService> teamServiceProvider, Provider<Realm> realmProvider) {
    this.platformProvider = platformProvider;
    this.teamServiceProvider = teamServiceProvider;
    this.realmProvider = realmProvider;
  }

  @Override
  public ImageLoader get() {
    // The order is fixed by the ImageLoader constructor: session manager, team service, then the
    // realmProvider value.
    return new ImageLoader(
        platformProvider.get(), teamServiceProvider.get(), realmProvider.get());
  }

  public static TeamInfoFactory create(
      Provider<SessionManager> platformProvider,
      Provider<TeamService> teamServiceProvider,
      Provider<Realm> realmProvider) {
    return new TeamInfoFactory(platformProvider, teamServiceProvider, realmProvider);
  }
}
