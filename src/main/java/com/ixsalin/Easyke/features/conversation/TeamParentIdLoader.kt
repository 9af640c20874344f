package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.TeamService
import com.ixsalin.Easyke.core.util.queryTeamMembers
import com.ixsalin.Easyke.ui.data.Session
import com.seldario.None
import com.seldario.toOptional
import com.seldario.rx.unwrapSome

import io.reactivex.Observable
import io.reactivex.functions.Function

class TeamParentIdLoader(private val teamService: TeamService) : Function<Pair<Unit, Session>, Observable<Long>> {
    override fun apply(it: Pair<Unit, Session>): Observable<Long> =
        when (it.second.type) {
            SessionTypeEnum.Team ->
                teamService.queryTeamMembers(it.second.id)
                    .toObservable()
                    .map {
                        // Only the first member whose account contains "parent" is used, so
                        // queryTeamMembers order decides.
                        val members = it.filter { it.account.contains("parent") }
                        if (members.isNotEmpty()) {
                            // The id is the text after the last "-", so "parent-123" gives 123.
                            // A non-numeric suffix throws NumberFormatException.
                            members.first().account.split("-").last().toLong().toOptional()
                        } else {
                            None
                        }
                    }
                    .unwrapSome()
            else -> Observable.empty()
        }.onErrorResumeNext(Observable.empty())
}
