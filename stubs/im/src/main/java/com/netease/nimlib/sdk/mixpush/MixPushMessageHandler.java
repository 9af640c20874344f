// Stand-in for the NetEase IM SDK's MixPushMessageHandler, implemented by the app's NimMixPushHandler.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;
import java.util.Map;

public interface MixPushMessageHandler {
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    boolean cleanMixPushNotifications(int platform);
}
