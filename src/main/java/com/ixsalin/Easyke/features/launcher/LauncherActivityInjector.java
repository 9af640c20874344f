/*
 * Writes a SessionManager directly into the userManager field of an existing LauncherActivity.
 */
package com.ixsalin.Easyke.features.launcher;

import com.ixsalin.Easyke.core.platform.SessionManager;

public final class LauncherActivityInjector {
  public static void injectUserManager(LauncherActivity instance, SessionManager userManager) {
    instance.userManager = userManager;
  }
}
