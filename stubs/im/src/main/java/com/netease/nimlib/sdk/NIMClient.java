// Stand-in for the NetEase IM SDK's NIMClient: init keeps the context and options and, given a saved
// LoginInfo, logs in again as the real SDK's auto-login does. State lives in NimCloud.
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCloud.init(context, options);
        if (info != null) NimCloud.login(info);
    }
}
