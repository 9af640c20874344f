// Stand-in for the NetEase IM SDK's CustomNotification: a notification outside the chat history.
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public class CustomNotification {
    private final String fromAccount;
    private final String content;
    private final Map<String, Object> pushPayload;

    /**
     * Here all fields are set once through this constructor, unlike the SDK class, which is filled
     * through setters.
     */
    public CustomNotification(String fromAccount, String content, Map<String, Object> pushPayload) {
        this.fromAccount = fromAccount;
        this.content = content;
        this.pushPayload = pushPayload;
    }

    public String getFromAccount() { return fromAccount; }

    public String getContent() { return content; }

    public Map<String, Object> getPushPayload() { return pushPayload; }
}
