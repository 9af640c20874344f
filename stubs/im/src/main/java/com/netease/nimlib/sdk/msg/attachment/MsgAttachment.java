// Stand-in for the NetEase IM SDK's MsgAttachment, implemented by the app's CustomAttachment. A custom
// attachment travels as its toJson text and is read back by the registered MsgAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
