/*
 * Shows an image message with status views; the binder caps the width at half the screen, rounds
 * the corners by direction and cancels the image load on recycle.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

class OutgoingImageMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : MessageStatusViewHolder<MessageItem.ImageMessageItem>(itemView, delegate)
{
  /**
   * Image items get status views from MessageStatusViewHolder and an ImageMessageBinder.
   */
  override fun createPresenter(
    viewModel: MessageItem.ImageMessageItem
  ): MessageItemBinder<MessageItem.ImageMessageItem> {
    return ImageMessageBinder(itemView, delegate)
  }
}
