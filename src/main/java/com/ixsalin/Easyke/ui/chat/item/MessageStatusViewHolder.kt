/*
 * Adds send-status controls to a message row on top of the base bind. A progress bar shows while
 * the message is sending or its attachment is transferring. A resend button shows only after a
 * failed send, and it forwards taps to the delegate's retry callback.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.ui.data.MessageItem

abstract class MessageStatusViewHolder<VM : MessageItem>(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : BaseMessageViewHolder<VM>(itemView, delegate)
{
  private val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
  private val resendButton = itemView.findViewById<ImageButton>(R.id.resendButton)

  override fun bind(viewModel: VM) {
    super.bind(viewModel)

    progressBar.run {
      if (viewModel.message.status == MsgStatusEnum.sending ||
        viewModel.message.attachStatus == AttachStatusEnum.transferring
      ) {
        show()
      } else {
        makeGone()
      }
    }

    resendButton.run {
      if (viewModel.message.status == MsgStatusEnum.fail) {
        show()
      } else {
        makeGone()
      }

      // The listener is replaced on every bind, even while the button is hidden, so a recycled row
      // always retries the message it currently shows.
      setOnClickListener {
        delegate.onMessageRetry(viewModel.message)
      }
    }
  }
}
