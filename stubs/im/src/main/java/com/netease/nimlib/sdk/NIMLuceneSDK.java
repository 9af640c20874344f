// Stand-in for the NetEase IM SDK's NIMLuceneSDK: full-text search over the stored text messages.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.lucene.LuceneService;

public final class NIMLuceneSDK {
    public static LuceneService getLuceneService() { return NimCloud.SDK; }
}
