/*
 * Shows an audio message with the inherited status views; the binder draws the duration and
 * bubble, and it leaves the progress bar alone unless the message direction is In.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

class OutgoingAudioMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : MessageStatusViewHolder<MessageItem.AudioMessageItem>(itemView, delegate)
{
  /**
   * Audio items get status views from MessageStatusViewHolder and an AudioMessageBinder.
   */
  override fun createPresenter(
    viewModel: MessageItem.AudioMessageItem
  ): MessageItemBinder<MessageItem.AudioMessageItem> {
    return AudioMessageBinder(itemView, delegate)
  }
}
