/*
 * Creates TeamMembersViewModel objects for injection from a single TeamService provider, which is
 * read anew on every get().
 */
package com.ixsalin.Easyke.features.teammembers;

import dagger.internal.Factory;

import com.netease.nimlib.sdk.team.TeamService;

import javax.inject.Provider;

public final class TeamMembersViewModelFactory implements Factory<TeamMembersViewModel> {
  private final Provider<TeamService> teamServiceProvider;

  public TeamMembersViewModelFactory(Provider<TeamService> teamServiceProvider) {
    this.teamServiceProvider = teamServiceProvider;
  }

  @Override
  public TeamMembersViewModel get() {
    return new TeamMembersViewModel(
        teamServiceProvider.get());
  }

  /**
   * Equivalent to the constructor. This factory keeps no instance, so each get() on the result
   * builds a fresh view model.
   */
  public static TeamMembersViewModelFactory create(
      Provider<TeamService> teamServiceProvider) {
    return new TeamMembersViewModelFactory(teamServiceProvider);
  }
}
