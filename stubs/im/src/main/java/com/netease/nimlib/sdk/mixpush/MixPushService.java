// Stand-in for the NetEase IM SDK's MixPushService: recognises an FCM notification intent and gives
// its data payload as a JSON object of strings.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

public interface MixPushService {
    boolean isFCMIntent(Intent intent);

    String parseFCMPayload(Intent intent);
}
