/*
 * Runs one kind of search for a query and returns result groups as an RxJava Single. Team search
 * queries the members of every team and keeps those whose team nickname holds the query. It then
 * groups the matching teams under each of the account's target users. Session search and message
 * search turn Lucene hits into message results, across all sessions or within one session.
 */
package com.ixsalin.Easyke.ui.data

import com.netease.nimlib.sdk.lucene.LuceneService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import com.ixsalin.Easyke.core.util.queryTeamMembers
import com.ixsalin.Easyke.core.util.searchAllSessions
import com.ixsalin.Easyke.core.util.searchSessionMessages
import com.ixsalin.Easyke.core.util.getTargetUserId
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AdminUser
import io.reactivex.Single

sealed class SearchStrategy {

    abstract fun search(query: String): Single<List<SearchResultGroup>>

    class TeamSearch(
        private val account: Account,
        private val teamService: TeamService
    ) : SearchStrategy() {
        // Set once at construction, and true only for an AdminUser whose isSDC() holds.
        private val sdc = account is AdminUser && account.isSDC()

        override fun search(query: String): Single<List<SearchResultGroup>> {
            // Target users are read when search is called, before any member query runs.
            val targetUsers = account.targetUsers(false)
            // One member query runs per team, and all are zipped. Any failing query fails the
            // whole search. The extra Unit keeps zip from failing when there are no teams; being
            // no pair, it is dropped below.
            return teamService.queryTeamListBlock()
                .map { team -> fetchMembers(team.id, query).map { team to it } }
                .let { queries ->
                    Single.zip(queries + Single.just(Unit)) { allTeamsWithMatchingMembers ->
                        val teamResults = allTeamsWithMatchingMembers
                            .mapNotNull {
                                val pair = it as? Pair<*, *>
                                // A team whose query matched no member yields no TeamResult, so it
                                // cannot keep its target user in the results.
                                if (pair != null && (pair.second as Collection<*>).isNotEmpty()) {
                                    @Suppress("UNCHECKED_CAST")
                                    SearchResult.TeamResult(query, pair.first as Team, pair.second as List<TeamMember>)
                                } else {
                                    null
                                }
                            }
                        // Each target user yields at most one ContactResults group. The group
                        // holds the user first, then its matching teams, which are linked to the
                        // user by comparing the team's target user id with accId.
                        targetUsers
                            .mapNotNull { targetUser ->
                                val userTeams = teamResults
                                    .filter { it.team.getTargetUserId() == targetUser.accId }
                                val rel = listOf(SearchResult.UserResult(query, targetUser)) + userTeams
                                // SDC accounts also match target users by nickname
                                val nicknameMatches = { sdc && (targetUser.nickname ?: "").contains(query) }
                                when {
                                    // A user is dropped unless a team matched or, for an SDC
                                    // account, its nickname holds the query. This nickname test is
                                    // case-sensitive, unlike the member test.
                                    userTeams.isEmpty() && !nicknameMatches() -> null
                                    else -> SearchResultGroup.ContactResults(rel)
                                }
                            }
                    }
                }
        }

        // Emits the filtered members of one team, and an error from the member query passes
        // through unchanged.
        private fun fetchMembers(teamId: String, query: String) =
            teamService.queryTeamMembers(teamId).map {
                // Case-insensitive, so "ann" matches the team nickname "Anna". A member without one
                // (null) matches nothing.
                it.filter { it.teamNick?.contains(query, ignoreCase = true) == true }
            }
    }

    class SessionSearch(private val luceneService: LuceneService) : SearchStrategy() {

        override fun search(query: String): Single<List<SearchResultGroup>> {
            // All hits go into one MessageResults group, so the list holds exactly one group, even
            // when there are no hits.
            return luceneService.searchAllSessions(query).map {
                listOf(
                    SearchResultGroup.MessageResults(
                        it.map {
                            // A session with more than one hit becomes a SessionResult; for
                            // example, a count of 3 gives a SessionResult with count 3. Any other
                            // count becomes a MessageResult carrying that hit's message.
                            if (it.count > 1) {
                                SearchResult.SessionResult(
                                    searchText = query,
                                    sessionId = it.sessionId,
                                    sessionType = it.sessionType,
                                    count = it.count
                                )
                            } else {
                                SearchResult.MessageResult(
                                    searchText = query,
                                    sessionId = it.sessionId,
                                    sessionType = it.sessionType,
                                    message = it.message
                                )
                            }
                        }
                    )
                )
            }
        }
    }

    class MessageSearch(
        private val sessionId: String,
        private val sessionType: SessionTypeEnum,
        private val luceneService: LuceneService
    ) : SearchStrategy() {

        override fun search(query: String): Single<List<SearchResultGroup>> {
            // Gives the same single-group shape as session search, but every hit becomes a
            // MessageResult, with no grouping by session.
            return luceneService.searchSessionMessages(query, sessionId, sessionType).map {
                listOf(
                    SearchResultGroup.MessageResults(
                        it.map {
                            SearchResult.MessageResult(
                                searchText = query,
                                sessionId = it.sessionId,
                                sessionType = it.sessionType,
                                message = it.message
                            )
                        }
                    )
                )
            }
        }
    }
}
