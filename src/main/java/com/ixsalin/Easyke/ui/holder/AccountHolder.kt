/*
 * Binds an account row by showing the account's nickname and loading its avatar by account id, and
 * passes avatar taps to an AvatarListener; only the avatar image is clickable, not the whole row.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.ProfileSetting
import com.ixsalin.Easyke.util.AvatarLoader

class AccountHolder(
    view: View,
    private val delegate: AvatarListener
) : ItemViewHolder(view) {

  override fun bind(model: Any) {
    // Throws IllegalStateException when the model is not an AccountSetting.
    val accountSetting = checkNotNull(model as? ProfileSetting.AccountSetting)
    val account = accountSetting.account
    itemView.findViewById<TextView>(R.id.titleTextView).text = account.nickname
    AvatarLoader
        .loadUserAvatar(account.accId, itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
    // The listener is set again on every bind and replaces the one left from the row's previous
    // model.
    itemView.findViewById<ImageView>(R.id.avatarImageView).setOnClickListener { delegate.onAvatarClick() }
  }

  interface AvatarListener {
    fun onAvatarClick()
  }
}
