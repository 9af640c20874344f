// Stand-in for the NetEase IM SDK's MsgService: sends, stores and queries messages, receipts, revokes
// and recent contacts in NimCloud. Local queries read the logged-in account's own store; pulls read
// the cloud's history. Lists are newest first unless asc is asked for.
package com.netease.nimlib.sdk.msg;

import android.util.Pair;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.List;

public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    List<RecentContact> queryRecentContactsBlock();

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    InvocationFuture<Void> importRecentSessions(List<Pair<String, SessionTypeEnum>> sessions);

    InvocationFuture<Void> revokeMessage(IMMessage message);

    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum type, long anchorTime, int limit);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    void clearUnreadCount(String account, SessionTypeEnum type);

    int getTotalUnreadCount();

    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);
}
