/*
 * Sets ConversationActivity dependencies one at a time: each static method writes a single value
 * straight into the matching field of an activity that already exists, with no checks. The caller
 * decides when and in what order these methods run. The activity's fields must stay visible within
 * this package for these direct writes to compile.
 */
package com.ixsalin.Easyke.features.conversation;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.ui.image.TeamNotificationFormatter;

import io.realm.Realm;

public final class ConversationActivityInjector {
  public static void injectRealm(ConversationActivity instance, Realm realm) {
    instance.realm = realm;
  }

  public static void injectTeamNotificationFormatter(ConversationActivity instance, TeamNotificationFormatter teamNotificationFormatter) {
    instance.teamNotificationFormatter = teamNotificationFormatter;
  }

  /**
   * The SessionManager is stored in the activity's field named userManager.
   */
  public static void injectUserManager(ConversationActivity instance, SessionManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectUserService(ConversationActivity instance, UserService userService) {
    instance.userService = userService;
  }

  public static void injectMsgService(ConversationActivity instance, MsgService msgService) {
    instance.msgService = msgService;
  }

  public static void injectTeamService(ConversationActivity instance, TeamService teamService) {
    instance.teamService = teamService;
  }
}
