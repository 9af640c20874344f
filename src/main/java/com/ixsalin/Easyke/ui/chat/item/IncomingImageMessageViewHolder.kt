package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem.ImageMessageItem

/**
 * Holder for incoming image messages. It adds the sender name, avatar and read receipt to content
 * drawn by ImageMessageBinder.
 */
class IncomingImageMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    BaseUserMessageViewHolder<ImageMessageItem>(itemView, delegate) {

    override fun createPresenter(viewModel: ImageMessageItem): MessageItemBinder<ImageMessageItem> =
        ImageMessageBinder(itemView, delegate)
}
