/*
 * Static setters that fill five fields of a SearchFragment: the nimlib SDK's user service and
 * user-info observer, its Lucene service, its team service, and the app's SessionManager. Each
 * setter performs a single direct assignment with no null check. The setters are independent of
 * one another, so they can run in any order.
 */
package com.ixsalin.Easyke.features.search;

import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.ixsalin.Easyke.core.platform.SessionManager;

public final class SearchFragmentMembersInjector {
  public static void injectUserService(SearchFragment instance, UserService userService) {
    instance.userService = userService;
  }

  public static void injectUserServiceObserver(SearchFragment instance,
      UserServiceObserve userServiceObserver) {
    instance.userServiceObserver = userServiceObserver;
  }

  public static void injectLuceneService(SearchFragment instance, LuceneService luceneService) {
    instance.luceneService = luceneService;
  }

  public static void injectTeamService(SearchFragment instance, TeamService teamService) {
    instance.teamService = teamService;
  }

  public static void injectUserManager(SearchFragment instance, SessionManager userManager) {
    instance.userManager = userManager;
  }
}
