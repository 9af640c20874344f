package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem.TextMessageItem

/**
 * Holder for incoming text messages. It adds the sender name, avatar and read receipt to content
 * drawn by HighlightTextMessageBinder.
 */
class IncomingTextMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    BaseUserMessageViewHolder<TextMessageItem>(itemView, delegate) {

    override fun createPresenter(viewModel: TextMessageItem): MessageItemBinder<TextMessageItem> =
        HighlightTextMessageBinder(itemView, delegate)
}
