/*
 * Builds a conversation title for a session as an Option. A P2P title is the stored account's
 * nickname, a team title is the team name with its member count, and any other session type gets
 * None.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.TeamService
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.ui.data.Session
import com.seldario.None
import com.seldario.Option
import com.seldario.toOptional

import io.reactivex.functions.Function
import io.realm.Realm

class SessionTitleMapper(private val realm: Realm,
                                  private val teamService: TeamService) : Function<Session, Option<String>> {
    override fun apply(it: Session): Option<String> =
        when(it.type) {
            SessionTypeEnum.P2P -> Account.find(it.id, realm)?.nickname.toOptional()
            SessionTypeEnum.Team -> {
                // For example, a team named "Class A" with 12 members gives "Class A (12)".
                val team = teamService.queryTeamBlock(it.id)
                "${team.name} (${team.memberCount})".toOptional()
            }
            else -> None
        }
}
