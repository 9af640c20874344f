// Stand-in for the NetEase IM SDK's NIMPushClient: keeps the app's handler, which NimCloud's
// clickNotification / cleanNotifications call as a tapped or cleared vendor push would.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.NimCloud;

public final class NIMPushClient {
    public static void registerMixPushMessageHandler(MixPushMessageHandler handler) {
        NimCloud.pushHandler = handler;
    }
}
