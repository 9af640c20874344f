// Stand-in for the NetEase IM SDK's IMMessage (implemented by NimCloud.Msg). Serializable: the app
// puts messages into intents.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    long getTime();

    String getFromAccount();

    String getFromNick();

    String getContent();

    void setContent(String content);

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    AttachStatusEnum getAttachStatus();

    MsgAttachment getAttachment();

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> payload);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> extension);

    boolean isRemoteRead();

    int getTeamMsgAckCount();

    /** Asks team members for read receipts; call before sending. */
    void setMsgAck();

    boolean needMsgAck();

    boolean hasSendAck();

    boolean isTheSame(IMMessage other);
}
