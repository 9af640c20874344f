// Stand-in for the NetEase IM SDK's NIMSDK facade: hands out the in-memory services of NimCloud.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

public final class NIMSDK {
    /**
     * Each getter returns the one in-memory Sdk; the real SDK's services talk to the NetEase IM
     * servers.
     */
    public static AuthService getAuthService() { return NimCloud.SDK; }
    public static AuthServiceObserver getAuthServiceObserve() { return NimCloud.SDK; }
    public static UserService getUserService() { return NimCloud.SDK; }
    public static UserServiceObserve getUserServiceObserve() { return NimCloud.SDK; }
    public static NosService getNosService() { return NimCloud.SDK; }
    public static TeamService getTeamService() { return NimCloud.SDK; }
    public static TeamServiceObserver getTeamServiceObserve() { return NimCloud.SDK; }
    public static MsgService getMsgService() { return NimCloud.SDK; }
    public static MsgServiceObserve getMsgServiceObserve() { return NimCloud.SDK; }
}
