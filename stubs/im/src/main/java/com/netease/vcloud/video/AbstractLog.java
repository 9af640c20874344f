// Stand-in for NetEase vcloud's AbstractLog: logs to android.util.Log.
package com.netease.vcloud.video;

import android.util.Log;

public final class AbstractLog {
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
