/*
 * Stores a given session manager into an App instance's userManager field from outside App.
 */
package com.ixsalin.Easyke;

import com.ixsalin.Easyke.core.platform.SessionManager;

public final class AppPlatformBinder {
  public static void injectUserManager(App app, SessionManager sessionManager) {
    app.userManager = sessionManager;
  }
}
