/*
 * Base holder for messages that show a sender. After the base bind draws the content and
 * timestamp, it shows the sender label, loads the avatar through Glide with a placeholder, routes
 * avatar clicks to the listener, and sends a read receipt through the NIM SDK. On recycle it also
 * cancels the avatar load.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.ui.data.MessageItem

abstract class BaseUserMessageViewHolder<VM : MessageItem>(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    BaseMessageViewHolder<VM>(itemView, delegate) {

    private val nameView = itemView.findViewById<TextView>(R.id.nameTextView)
    private val avatarView = itemView.findViewById<ImageView>(R.id.avatarImageView)

    override fun bind(viewModel: VM) {
        // Runs first, so the binder and timestamp are bound before the sender views.
        super.bind(viewModel)
        nameView.run {
            text = viewModel.senderLabel
            // Hidden when senderLabel is null or blank.
            if (viewModel.senderLabel.isNullOrBlank()) makeGone() else show()
        }
        GlideRequestsHelper.with(avatarView)
            .load(viewModel.avatarUrl)
            .placeholder(R.drawable.ic_avatar_user)
            .into(avatarView)
        avatarView.setOnClickListener {
            delegate.onAvatarClick(viewModel.message)
        }

        // Send receipt
        viewModel.message.sessionType?.apply {
            // Runs on every bind, including rebinds of a reused holder. P2P messages send a
            // receipt each time. Team messages send one only if the message asks for an ack and
            // none has been sent. Other session types send nothing.
            when (this) {
                SessionTypeEnum.P2P -> NIMSDK.getMsgService().sendMessageReceipt(viewModel.message.sessionId, viewModel.message)
                SessionTypeEnum.Team -> {
                    if (viewModel.message.needMsgAck() && !viewModel.message.hasSendAck()) {
                        NIMSDK.getTeamService().sendTeamMessageReceipt(viewModel.message)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun recycle() {
        super.recycle()
        // Clearing cancels a pending avatar load, so a late image is not drawn into a view that
        // now shows another message.
        GlideRequestsHelper.with(avatarView).clear(avatarView)
    }
}
