/*
 * Sets the SessionManager field of a ParentUpdatesFragment by direct assignment, with no null
 * check.
 */
package com.ixsalin.Easyke.features.parentupdates;

import com.ixsalin.Easyke.core.platform.SessionManager;

public final class ParentUpdatesFragmentMembersInjector {
  public static void injectUserManager(ParentUpdatesFragment instance, SessionManager userManager) {
    instance.userManager = userManager;
  }
}
