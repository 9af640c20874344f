// Stand-in for the NetEase IM SDK's NIMPushSDK: the mix-push service (FCM intents).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushService;

public final class NIMPushSDK {
    public static MixPushService getMixPushService() { return NimCloud.SDK; }
}
