package com.ixsalin.Easyke.features.sessiongroups;

import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.core.platform.UserSyncController;

/**
 * Static setters that write dependencies straight into the fragment's fields. Each call overwrites
 * whatever the field held.
 */
public final class SessionGroupsFragmentMembersInjector {
  public static void injectPlatform(SessionGroupsFragment instance,
      SessionManager platform) {
    instance.userManager = platform;
  }

  public static void injectCore(SessionGroupsFragment instance,
      UserSyncController core) {
    instance.targetUserManager = core;
  }
}
