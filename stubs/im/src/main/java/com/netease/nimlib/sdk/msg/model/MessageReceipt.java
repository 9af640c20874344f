// Stand-in for the NetEase IM SDK's MessageReceipt: the P2P peer has read up to this time.
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
    private final String sessionId;
    private final long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() { return sessionId; }

    public long getTime() { return time; }
}
