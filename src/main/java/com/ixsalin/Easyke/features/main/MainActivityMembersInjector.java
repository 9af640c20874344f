/*
 * Static setters that place a session manager, a user sync controller and three nimlib SDK handles
 * into a MainActivity by writing its fields directly. Each method sets one field and nothing else,
 * so they can run in any order.
 */
package com.ixsalin.Easyke.features.main;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.core.platform.UserSyncController;

public final class MainActivityMembersInjector {
  public static void injectUserManager(MainActivity instance, SessionManager userManager) {
    // Assignment reaches the field directly, so userManager must stay visible within this package;
    // a null argument is stored as is, since nothing checks it.
    instance.userManager = userManager;
  }

  public static void injectMsgServiceObserver(MainActivity instance,
      MsgServiceObserve msgServiceObserver) {
    instance.msgServiceObserver = msgServiceObserver;
  }

  public static void injectMsgService(MainActivity instance, MsgService msgService) {
    instance.msgService = msgService;
  }

  public static void injectAuthServiceObserver(MainActivity instance,
      AuthServiceObserver authServiceObserver) {
    instance.authServiceObserver = authServiceObserver;
  }

  public static void injectTargetUserManager(MainActivity instance,
      UserSyncController targetUserManager) {
    instance.targetUserManager = targetUserManager;
  }
}
