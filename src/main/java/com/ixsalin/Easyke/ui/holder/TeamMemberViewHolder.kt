package com.ixsalin.Easyke.ui.holder

import android.view.View
import com.netease.nimlib.sdk.uinfo.UserService
import io.realm.Realm

/**
 * A team member row (a NIM TeamMember in item_team_member). Binds nothing yet.
 */
class TeamMemberViewHolder(
    view: View,
    private val realm: Realm,
    private val userService: UserService
) : ItemViewHolder(view) {
    override fun bind(model: Any) {
    }
}
