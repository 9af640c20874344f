/*
 * Assigns a TeamMembersActivity's UserService and Realm fields directly, each through its own
 * static method, with no checks on the values passed.
 */
package com.ixsalin.Easyke.features.teammembers;

import com.netease.nimlib.sdk.uinfo.UserService;

import io.realm.Realm;

public final class TeamMembersActivityMembersInjector {
  public static void injectUserService(TeamMembersActivity instance,
      UserService userService) {
    instance.userService = userService;
  }

  public static void injectRealm(TeamMembersActivity instance, Realm realm) {
    instance.realm = realm;
  }
}
