// Stand-in for the NetEase IM SDK's MsgAttachmentParser, implemented by the app's CustomAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
