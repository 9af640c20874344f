package com.ixsalin.Easyke.ui.holder

import android.view.View

/**
 * A contact row (a SessionEntry in item_session_small). Binds nothing yet.
 */
class ContactViewHolder(view: View) : ItemViewHolder(view) {
    override fun bind(model: Any) {
    }
}
