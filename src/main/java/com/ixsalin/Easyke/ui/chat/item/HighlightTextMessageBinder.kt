/*
 * Shows a text message and handles its taps, and can recolor a search keyword inside the shown
 * text. highlightKeyword works on the text that bind last set, so it must run after bind. The next
 * bind replaces that text with plain text and drops the highlight.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.MessageItem

class HighlightTextMessageBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : MessageItemBinder<MessageItem.TextMessageItem>(itemView, delegate)
{
  private val messageTextView = itemView.findViewById<TextView>(R.id.messageTextView)

  override fun bind(viewModel: MessageItem.TextMessageItem) {
    // A reused view loses any highlight left by the item it showed before.
    messageTextView.text = viewModel.text
    messageTextView.setOnClickListener { delegate.onMessageClick(it, viewModel.message) }
    messageTextView.setOnLongClickListener { delegate.onMessageLongClick(it, viewModel.message) }
  }

  /**
   * Only the first case-sensitive match is colored. With no match the text is still rewrapped,
   * uncolored.
   */
  fun highlightKeyword(keyword: String) {
    val sequence = SpannableString(messageTextView.text).apply {
      val startIndex = indexOf(keyword, ignoreCase = false)
      if (startIndex != -1) {
        val color = ContextCompat.getColor(itemView.context, R.color.ek_green_dark)
        // The end is exclusive: "ab" found at index 4 colors indices 4 and 5.
        setSpan(
          ForegroundColorSpan(color),
          startIndex,
          startIndex + keyword.length,
          0
        )
      }
    }

    // The spannable copy replaces the shown text, so calling this again stacks spans on the same
    // text.
    messageTextView.text = sequence
  }
}
