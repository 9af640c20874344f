// Stand-in for the NetEase IM SDK's SDKOptions: the fields App.kt sets, and preloadAttach, which NimCloud reads.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public boolean sessionReadAck;
    public boolean enableTeamMsgAck;
    public boolean asyncInitSDK;
    /** Received image thumbnails and voice clips are downloaded on receipt (the SDK's default). */
    public boolean preloadAttach = true;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MixPushConfig mixPushConfig;
    public UserInfoProvider userInfoProvider;
}
