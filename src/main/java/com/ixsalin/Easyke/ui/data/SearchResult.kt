/*
 * Holds one match for a search text, typed by what matched: a user, a team with its matching
 * members, a whole session with a hit count, or a single message. Session and message matches
 * carry the session id and type needed to open them.
 */
package com.ixsalin.Easyke.ui.data

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import com.ixsalin.Easyke.models.User

sealed class SearchResult(val searchText: String) {

    class UserResult(searchText: String, val targetUser: User) : SearchResult(searchText)

    class TeamResult(searchText: String, val team: Team, val members: List<TeamMember>) : SearchResult(searchText)

    class SessionResult(
        searchText: String,
        val sessionId: String,
        val sessionType: SessionTypeEnum,
        val count: Int
    ) : SearchResult(searchText)

    class MessageResult(
        searchText: String,
        val sessionId: String,
        val sessionType: SessionTypeEnum,
        val message: IMMessage
    ) : SearchResult(searchText)
}
