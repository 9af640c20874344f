/*
 * Gives a WebViewActivity its SessionManager by assigning the field directly, and injects nothing
 * else.
 */
package com.ixsalin.Easyke.features.web;

import com.ixsalin.Easyke.core.platform.SessionManager;

public final class WebViewActivityMembersInjector {
  public static void injectUserManager(WebViewActivity instance,
      SessionManager userManager) {
    instance.userManager = userManager;
  }
}
