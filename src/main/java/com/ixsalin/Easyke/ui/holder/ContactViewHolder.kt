package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.SessionEntry
import com.ixsalin.Easyke.util.AvatarLoader

/**
 * A contact without a private chat (a SessionEntry in item_session_small): avatar and name only,
 * and no tap.
 */
class ContactViewHolder(view: View) : ItemViewHolder(view) {
    override fun bind(model: Any) {
        val entry = checkNotNull(model as? SessionEntry)
        itemView.findViewById<TextView>(R.id.nameTextView).text = entry.target.fold({ it.nickname }, { it.name })
        AvatarLoader.loadSessionAvatar(entry.target, itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
    }
}
