/*
 * Builds TeamNotificationFormatter objects from three providers, for the session manager, the team
 * service and the Realm. The providers are stored at construction and asked for a value only
 * inside get(), so each formatter receives whatever the providers yield at that moment. create is
 * a static shortcut to the constructor that takes the same arguments.
 */
package com.ixsalin.Easyke.ui.image;

import com.netease.nimlib.sdk.team.TeamService;

import com.ixsalin.Easyke.core.platform.SessionManager;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Produces TeamNotificationFormatter instances, one new object per get().
 */
public final class TeamNotificationFormatterFactory implements Factory<TeamNotificationFormatter> {
  private final Provider<SessionManager> userManagerProvider;

  private final Provider<TeamService> teamServiceProvider;

  private final Provider<Realm> realmProvider;

  /**
   * No provider is checked here, so a null provider only fails with a NullPointerException on the
   * first get().
   */
  public TeamNotificationFormatterFactory(Provider<SessionManager> userManagerProvider,
      Provider<TeamService> teamServiceProvider, Provider<Realm> realmProvider) {
    this.userManagerProvider = userManagerProvider;
    this.teamServiceProvider = teamServiceProvider;
    this.realmProvider = realmProvider;
  }

  @Override
  public TeamNotificationFormatter get() {
    // The order is fixed by the TeamNotificationFormatter constructor: session manager, team
    // service, then the realmProvider value.
    return new TeamNotificationFormatter(
        userManagerProvider.get(), teamServiceProvider.get(), realmProvider.get());
  }

  /**
   * Takes the three providers in the same order as the constructor and passes them on unchanged.
   */
  public static TeamNotificationFormatterFactory create(
      Provider<SessionManager> userManagerProvider,
      Provider<TeamService> teamServiceProvider,
      Provider<Realm> realmProvider) {
    return new TeamNotificationFormatterFactory(userManagerProvider, teamServiceProvider, realmProvider);
  }
}
