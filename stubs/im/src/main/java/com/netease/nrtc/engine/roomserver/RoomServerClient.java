// Stand-in for NetEase NRTC's RoomServerClient, the owner of the in-repo RoomServerClient$1 (which is
// why this class must have no anonymous class of its own).
package com.netease.nrtc.engine.roomserver;

public class RoomServerClient {
}
