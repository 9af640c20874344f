// Stand-in for NetEase's AVChatKit (the voice/video call UI kit): keeps what the app configures. No
// call is rebuilt; outgoingCall only records the account called so a run can see a call was asked for.
package com.netease.nim.avchatkit;

import android.app.Notification;
import android.content.Context;
import android.util.SparseArray;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import java.util.ArrayList;
import java.util.List;

public final class AVChatKit {
    private static AVChatOptions options;
    private static Context context;
    private static IUserInfoProvider userInfoProvider;
    private static ITeamDataProvider teamDataProvider;
    private static String account;
    private static boolean mainTaskLaunching;
    private static final SparseArray<Notification> notifications = new SparseArray<>();
    private static final List<String> calls = new ArrayList<>();

    public static void init(AVChatOptions avChatOptions) { options = avChatOptions; }

    public static void setContext(Context c) { context = c; }

    public static void setUserInfoProvider(IUserInfoProvider provider) { userInfoProvider = provider; }

    public static void setTeamDataProvider(ITeamDataProvider provider) { teamDataProvider = provider; }

    public static ITeamDataProvider getTeamDataProvider() { return teamDataProvider; }

    public static void setAccount(String acc) { account = acc; }

    public static String getAccount() { return account; }

    public static void setMainTaskLaunching(boolean launching) { mainTaskLaunching = launching; }

    /** The call notifications the kit shows (none here: no call screen runs). */
    public static SparseArray<Notification> getNotifications() { return notifications; }

    /** Records a call to account. */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        synchronized (calls) { calls.add(account); }
    }

    /** The accounts called so far, oldest first. */
    public static List<String> getCalls() {
        synchronized (calls) { return new ArrayList<>(calls); }
    }
}
