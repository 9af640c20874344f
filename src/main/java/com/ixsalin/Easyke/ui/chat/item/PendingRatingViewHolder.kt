package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

class PendingRatingViewHolder(
  itemView: View,
  delegate: BaseMessageViewHolder.MessageActionListener
) : BaseMessageViewHolder<MessageItem.CustomMessageItem>(itemView, delegate) {
  override fun createPresenter(
    viewModel: MessageItem.CustomMessageItem
  ): MessageItemBinder<MessageItem.CustomMessageItem> {
    // Custom items are always bound by PendingRatingBinder, with no other custom type
    // distinguished.
    return PendingRatingBinder(itemView, delegate)
  }
}
