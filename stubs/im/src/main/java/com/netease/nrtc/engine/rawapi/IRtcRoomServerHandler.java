// Stand-in for NetEase NRTC's IRtcRoomServerHandler: the room server's answer.
package com.netease.nrtc.engine.rawapi;

public interface IRtcRoomServerHandler {
    void onResult(int code, String message);
}
