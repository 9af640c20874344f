// Stand-in for the NetEase IM SDK's AVChatAttachment: the record of a call (duration in seconds).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private final AVChatRecordState state;
    private final int duration;

    public AVChatAttachment(AVChatRecordState state, int duration) {
        this.state = state;
        this.duration = duration;
    }

    public AVChatRecordState getState() { return state; }

    public int getDuration() { return duration; }

    @Override
    public String toJson(boolean send) { return "{\"state\":\"" + state + "\",\"duration\":" + duration + "}"; }
}
