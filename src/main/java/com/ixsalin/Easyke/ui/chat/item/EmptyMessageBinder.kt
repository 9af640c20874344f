package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem.UnknownMessageItem

class EmptyMessageBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    MessageItemBinder<UnknownMessageItem>(itemView, delegate) {

    /**
     * Binds nothing, so unknown messages keep the layout as inflated.
     */
    override fun bind(viewModel: UnknownMessageItem) {
    }
}
