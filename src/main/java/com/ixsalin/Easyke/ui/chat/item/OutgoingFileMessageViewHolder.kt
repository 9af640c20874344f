/*
 * Shows a file message with status views; the binder sets the name, falling back to a fixed label,
 * a base-1000 size such as "1.5 kB", and tap handlers.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

class OutgoingFileMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : MessageStatusViewHolder<MessageItem.FileMessageItem>(itemView, delegate)
{
  /**
   * File items get status views from MessageStatusViewHolder and a FileMessageBinder.
   */
  override fun createPresenter(
    viewModel: MessageItem.FileMessageItem
  ): MessageItemBinder<MessageItem.FileMessageItem> {
    return FileMessageBinder(itemView, delegate)
  }
}
