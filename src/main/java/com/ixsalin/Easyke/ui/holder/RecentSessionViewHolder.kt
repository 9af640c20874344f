package com.ixsalin.Easyke.ui.holder

import android.view.View
import com.ixsalin.Easyke.ui.data.SessionEntry

/**
 * A recent session row (a SessionEntry in item_session). Binds nothing yet.
 */
class RecentSessionViewHolder(
    view: View,
    private val listener: OnItemClickListener
) : ItemViewHolder(view) {
    override fun bind(model: Any) {
    }

    interface OnItemClickListener {
        fun onItemClick(sessionEntry: SessionEntry)
    }
}
