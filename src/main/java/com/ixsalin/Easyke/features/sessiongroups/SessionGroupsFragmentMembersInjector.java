/*
 * Sets the two dependency fields of a SessionGroupsFragment by direct assignment, one static
 * method per field, so those fields cannot be private.
 */
package com.ixsalin.Easyke.features.sessiongroups;

import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.core.platform.UserSyncController;

public final class SessionGroupsFragmentMembersInjector {
  /**
   * No check is made: whatever is passed, null included, is stored as is.
   */
  public static void injectUserManager(SessionGroupsFragment instance,
      SessionManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectTargetUserManager(SessionGroupsFragment instance,
      UserSyncController targetUserManager) {
    instance.targetUserManager = targetUserManager;
  }
}
