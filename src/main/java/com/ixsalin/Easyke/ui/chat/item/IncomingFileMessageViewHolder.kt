package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem.FileMessageItem

/**
 * Holder for incoming file messages. It adds the sender name, avatar and read receipt to content
 * drawn by FileMessageBinder.
 */
class IncomingFileMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    BaseUserMessageViewHolder<FileMessageItem>(itemView, delegate) {

    override fun createPresenter(viewModel: FileMessageItem): MessageItemBinder<FileMessageItem> =
        FileMessageBinder(itemView, delegate)
}
