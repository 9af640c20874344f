// Stand-in for the NetEase IM SDK's LuceneService: searches the logged-in account's stored text
// messages for every term of the query (case-insensitive). searchAllSession gives one record per
// session (hit count, latest hit); searchSession one record per hit. A limit <= 0 means all.
package com.netease.nimlib.sdk.lucene;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import java.util.List;

public interface LuceneService {
    InvocationFuture<List<MsgIndexRecord>> searchAllSession(String query, int limit);

    InvocationFuture<List<MsgIndexRecord>> searchSession(String query, SessionTypeEnum type, String sessionId);
}
