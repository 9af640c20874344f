// Stand-in for AVChatKit's AVChatOptions: subclassed by App.kt for its logout hook.
package com.netease.nim.avchatkit.config;

import android.content.Context;

public class AVChatOptions {
    public Class<?> entranceActivity;
    public int notificationIconRes;

    /** Called when the call UI must log the user out (e.g. kicked out during a call). */
    public void logout(Context context) {
    }
}
