// Stand-in for the NetEase IM SDK's MessageBuilder: new outgoing messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.io.File;

public final class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return NimCloud.newMessage(sessionId, type, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file) {
        return NimCloud.newMessage(sessionId, type, MsgTypeEnum.image, null, new ImageAttachment(file));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
        return NimCloud.newMessage(sessionId, type, MsgTypeEnum.audio, null, new AudioAttachment(file, duration));
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        return NimCloud.newMessage(sessionId, type, MsgTypeEnum.file, null, new FileAttachment(file, displayName));
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return NimCloud.newMessage(sessionId, type, MsgTypeEnum.tip, null, null);
    }

    /** An anchor for history queries: only the session and the time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        return NimCloud.emptyMessage(sessionId, type, time);
    }
}
