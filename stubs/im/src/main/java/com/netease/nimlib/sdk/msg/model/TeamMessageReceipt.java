// Stand-in for the NetEase IM SDK's TeamMessageReceipt: read counts of one team message.
package com.netease.nimlib.sdk.msg.model;

public class TeamMessageReceipt {
    private final String msgId;
    private final int ackCount;
    private final int unAckCount;

    public TeamMessageReceipt(String msgId, int ackCount, int unAckCount) {
        this.msgId = msgId;
        this.ackCount = ackCount;
        this.unAckCount = unAckCount;
    }

    public String getMsgId() { return msgId; }

    public int getAckCount() { return ackCount; }

    public int getUnAckCount() { return unAckCount; }
}
