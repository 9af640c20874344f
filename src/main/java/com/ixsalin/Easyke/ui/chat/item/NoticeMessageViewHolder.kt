package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

class NoticeMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : BaseMessageViewHolder<MessageItem.NoticeMessageItem>(itemView, delegate)
{
  override fun createPresenter(
    viewModel: MessageItem.NoticeMessageItem
  ): MessageItemBinder<MessageItem.NoticeMessageItem> {
    // Every notice item gets a NoticeMessageBinder, and the view model is not inspected.
    return NoticeMessageBinder(itemView, delegate)
  }
}
