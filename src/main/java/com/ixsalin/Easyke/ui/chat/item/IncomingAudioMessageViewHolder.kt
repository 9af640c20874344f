package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem.AudioMessageItem

/**
 * Holder for incoming voice messages. It adds the sender name, avatar and read receipt to content
 * drawn by AudioMessageBinder.
 */
class IncomingAudioMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    BaseUserMessageViewHolder<AudioMessageItem>(itemView, delegate) {

    override fun createPresenter(viewModel: AudioMessageItem): MessageItemBinder<AudioMessageItem> =
        AudioMessageBinder(itemView, delegate)
}
