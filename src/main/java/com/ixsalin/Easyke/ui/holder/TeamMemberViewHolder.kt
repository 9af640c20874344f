package com.ixsalin.Easyke.ui.holder

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.UserService
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.util.AvatarLoader
import io.realm.Realm

/**
 * A team member row (a NIM TeamMember in item_team_member): the Realm account's nickname, else the
 * IM user's name, and the avatar.
 */
class TeamMemberViewHolder(
    view: View,
    private val realm: Realm,
    private val userService: UserService
) : ItemViewHolder(view) {
    override fun bind(model: Any) {
        model as TeamMember
        itemView.findViewById<TextView>(R.id.nameTextView).text =
            Account.find(model.account, realm)?.nickname ?: userService.getUserInfo(model.account)?.name
        AvatarLoader.loadUserAvatar(model.account, itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
    }
}
