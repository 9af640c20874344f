/*
 * Shows a notice item's text; the text view is looked up once per binder, and every bind rewrites
 * only its text.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.MessageItem

class NoticeMessageBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : MessageItemBinder<MessageItem.NoticeMessageItem>(itemView, delegate)
{
  private val messageTextView = itemView.findViewById<TextView>(R.id.messageTextView)

  /**
   * Sets only the text. No click handlers are attached, unlike HighlightTextMessageBinder.
   */
  override fun bind(viewModel: MessageItem.NoticeMessageItem) {
    messageTextView.text = viewModel.text
  }
}
