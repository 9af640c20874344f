/*
 * Shows a primer line naming the SDC admin of the parent's first user, with that admin's avatar.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.util.AvatarLoader

class ParentPrimerViewHolder(view: View) : ItemViewHolder(view) {
    override fun bind(model: Any) {
        // A non-Parent or null model fails with IllegalStateException.
        val parent = checkNotNull(model as? Parent)
        // The SDC admin of the parent's first user
        parent.users?.firstOrNull()?.adminUsers?.firstOrNull { it.isSDC() }.let { adminUser ->
            if (adminUser != null) {
                // When no such admin exists, neither view is touched and both keep what an earlier
                // bind set.
                itemView.findViewById<TextView>(R.id.contentTextView).text =
                    context.getString(R.string.parent_update_primer, adminUser.nickname)
                AvatarLoader.loadUserAvatar(adminUser.accId,
                                            itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
            }
        }
    }
}
