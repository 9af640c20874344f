package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem.DividerMessageItem

class EmptyMessageBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    MessageItemBinder<DividerMessageItem>(itemView, delegate) {

    /**
     * Binds nothing, so the divider keeps the layout as inflated.
     */
    override fun bind(viewModel: DividerMessageItem) {
    }
}
