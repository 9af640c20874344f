package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

class FileMessageViewHolderFactory(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : MessageStatusViewHolder<MessageItem.FileMessageItem>(itemView, delegate)
{
  /**
   * File items get status views from MessageStatusViewHolder and a FileMessageViewHolder binder.
   */
  override fun createPresenter(
    viewModel: MessageItem.FileMessageItem
  ): MessageItemBinder<MessageItem.FileMessageItem> {
    return FileMessageViewHolder(itemView, delegate)
  }
}
