// Stand-in for the NetEase IM SDK's MsgIndexRecord: a search hit.
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgIndexRecord {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final int count;
    private final IMMessage message;

    public MsgIndexRecord(String sessionId, SessionTypeEnum sessionType, int count, IMMessage message) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.count = count;
        this.message = message;
    }

    public String getSessionId() { return sessionId; }

    public SessionTypeEnum getSessionType() { return sessionType; }

    public int getCount() { return count; }

    public IMMessage getMessage() { return message; }
}
