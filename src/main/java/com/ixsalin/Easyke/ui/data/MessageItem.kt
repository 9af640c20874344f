/*
 * Wraps an IMMessage in one subclass per kind of content, each holding the text or attachment it
 * shows beside the message itself. The var fields are display flags shared by every kind; they
 * start false or null and can be set after the item is built.
 */
package com.ixsalin.Easyke.ui.data

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.CustomAttachment

sealed class MessageItem(val message: IMMessage) {
    var showTimestamp: Boolean = false
    var senderLabel: String? = null
    var avatarUrl: String? = null
    var showReadReceipt = false

    /**
     * Carries nothing beyond the message, as DividerMessageItem does; the subclass alone marks
     * what kind of row it is.
     */
    class EmptyMessageItem(message: IMMessage) : MessageItem(message)

    class TextMessageItem(val text: String, message: IMMessage) : MessageItem(message)
    class ImageMessageItem(val attachment: ImageAttachment, message: IMMessage) : MessageItem(message)
    class AudioMessageItem(val attachment: AudioAttachment, message: IMMessage) : MessageItem(message)
    class FileMessageItem(val attachment: FileAttachment, message: IMMessage) : MessageItem(message)
    class NoticeMessageItem(val text: String, message: IMMessage) : MessageItem(message)
    class CustomMessageItem(val attachment: CustomAttachment, message: IMMessage) : MessageItem(message)
    class DividerMessageItem(message: IMMessage) : MessageItem(message)
}
