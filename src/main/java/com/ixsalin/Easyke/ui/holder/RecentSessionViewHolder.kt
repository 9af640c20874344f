package com.ixsalin.Easyke.ui.holder

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.SessionEntry
import com.ixsalin.Easyke.util.AvatarLoader
import com.ixsalin.Easyke.util.ChatTextFormatter
import java.text.DateFormat

/**
 * A chat row (a SessionEntry in item_session): name, last message or draft with its delivery
 * status, its time and the unread count. A tap opens the chat.
 */
class RecentSessionViewHolder(
    view: View,
    private val listener: OnItemClickListener
) : ItemViewHolder(view) {
    override fun bind(model: Any) {
        val entry = checkNotNull(model as? SessionEntry)
        val message = entry.item
        itemView.findViewById<TextView>(R.id.nameTextView).text = entry.target.fold({ it.nickname }, { it.name })
        itemView.findViewById<TextView>(R.id.messageTextView).text =
            message?.let { ChatTextFormatter.formatMessageText(context, it.status, it.text) }
        // The time (today's as a clock time) over the unread count, which is left out when zero.
        itemView.findViewById<TextView>(R.id.helperTextView).text = message?.let {
            listOfNotNull(
                (it.updatedAt ?: it.createdAt)?.let { time ->
                    DateUtils.formatSameDayTime(time, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT)
                },
                it.unreadCount.takeIf { count -> count > 0 }?.toString()
            ).joinToString("\n")
        }
        AvatarLoader.loadSessionAvatar(entry.target, itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
        itemView.setOnClickListener { listener.onItemClick(entry) }
    }

    interface OnItemClickListener {
        fun onItemClick(sessionEntry: SessionEntry)
    }
}
