/*
 * For a team, finds the first member whose account contains "parent", parses the text after its
 * last "-" as a number, and emits that number paired with the team id. Unlike TeamParentIdLoader,
 * it does not check the session type first.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.team.TeamService
import com.ixsalin.Easyke.core.util.queryTeamMembers
import com.ixsalin.Easyke.ui.data.Session
import com.seldario.None
import com.seldario.toOptional
import com.seldario.rx.unwrapSome

import io.reactivex.Observable
import io.reactivex.functions.Function

class TeamParentPairLoader(private val teamService: TeamService) : Function<Pair<Unit, Session>, Observable<Pair<Long, String>>> {
    /**
     * Query failures and parse errors end in an empty Observable instead of an error.
     */
    override fun apply(pair: Pair<Unit, Session>): Observable<Pair<Long, String>> =
        teamService.queryTeamMembers(pair.second.id)
            .toObservable()
            .map {
                val members = it.filter { it.account.contains("parent") }
                if (members.isNotEmpty()) {
                    // Same rule as TeamParentIdLoader: first "parent" account, text after the last
                    // "-", e.g. "parent-123" gives 123.
                    members.first().account.split("-").last().toLong().toOptional()
                } else {
                    // When no member matches, None is returned here, and unwrapSome then filters
                    // it out.
                    None
                }
            }
            .unwrapSome()
            .map { Pair(it, pair.second.id) }
            .onErrorResumeNext(Observable.empty())
}
