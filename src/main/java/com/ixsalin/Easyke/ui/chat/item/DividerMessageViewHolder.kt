package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

/**
 * Unknown message items are always bound by EmptyMessageBinder, whatever their content.
 */
class DividerMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : BaseMessageViewHolder<MessageItem.UnknownMessageItem>(itemView, delegate)
{
  override fun createPresenter(
    viewModel: MessageItem.UnknownMessageItem
  ): MessageItemBinder<MessageItem.UnknownMessageItem> {
    return EmptyMessageBinder(itemView, delegate)
  }
}
