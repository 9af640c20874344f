package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import android.widget.TextView
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.ui.data.MessageItem

class ReadReceiptViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : MessageStatusViewHolder<MessageItem.TextMessageItem>(itemView, delegate)
{
  private val readReceiptTextView = itemView.findViewById<TextView>(R.id.readReceiptTextView)

  override fun createPresenter(
    viewModel: MessageItem.TextMessageItem
  ): MessageItemBinder<MessageItem.TextMessageItem> {
    return HighlightTextMessageBinder(itemView, delegate)
  }

  override fun bind(viewModel: MessageItem.TextMessageItem) {
    super.bind(viewModel)

    // Only items with showReadReceipt get a receipt: "已读" for a remotely read P2P message, or the
    // team ack count, e.g. 3 gives "3人已读". Everything else is null.
    val readReceiptText = if (viewModel.showReadReceipt) {
      if (viewModel.message.sessionType == SessionTypeEnum.P2P) {
        if (viewModel.message.isRemoteRead) {
          "已读"
        } else {
          null
        }
      } else if (viewModel.message.sessionType == SessionTypeEnum.Team &&
        viewModel.message.teamMsgAckCount > 0
      ) {
        "${viewModel.message.teamMsgAckCount}人已读"
      } else {
        null
      }
    } else {
      null
    }

    // Null and blank both hide the view, so assigning null text below is harmless.
    if (readReceiptText.isNullOrBlank()) {
      readReceiptTextView.makeGone()
    } else {
      readReceiptTextView.show()
    }
    readReceiptTextView.text = readReceiptText
    readReceiptTextView.setOnClickListener {
      delegate.onMessageRead(viewModel.message)
    }
  }
}
