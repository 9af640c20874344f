// Stand-in for NetEase NRTC's HttpClient: only its Callback, implemented by the in-repo
// RoomServerClient$1.
package com.netease.nrtc.base.net;

public final class HttpClient {
    public interface Callback {
        void onFailure(int code, String message);

        void onResponse(String body);
    }
}
