/*
 * Turns a stream of team ids into a window title and a member list. Each id pushed through
 * setTeamId feeds two separate queries whose results land in replaying relays, so a late
 * subscriber such as a recreated activity gets the latest values at once. switchMapSingle drops a
 * query still running when a newer id arrives.
 */
package com.ixsalin.Easyke.features.teammembers

import com.seldario.None
import com.seldario.rx.unwrapSome
import com.seldario.toOptional
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.BehaviorRelay
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.TeamMember
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.util.queryTeam as queryTeamSingle
import com.ixsalin.Easyke.core.util.queryTeamMembers
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class TeamMembersViewModel @Inject constructor(teamService: TeamService) : BaseViewModel() {

    /**
     * A PublishRelay keeps nothing, so an id accepted with no subscriber would be lost. Init
     * subscribes at construction, before setTeamId can be called.
     */
    private val teamIdRelay = PublishRelay.create<String>()
    private val titleRelay = BehaviorRelay.create<String>()
    private val teamMembersRelay = BehaviorRelay.create<List<TeamMember>>()

    init {
        // Title is "<team name> (<member count>)"; a failed lookup emits nothing
        val titleObservable = teamIdRelay
                .switchMapSingle { id ->
                    teamService.queryTeamSingle(id)
                            .map { "${it.name} (${it.memberCount})".toOptional() }
                            .onErrorReturn { None }
                }

        titleObservable
                .unwrapSome()
                .subscribe(titleRelay)
                .addTo(disposables)

        // A failure becomes an empty list so the chain never terminates. An error reaching
        // subscribe would end it, and later ids would go unhandled.
        teamIdRelay
                .switchMapSingle { teamService.queryTeamMembers(it).onErrorReturn { emptyList<TeamMember>() } }
                .subscribe(teamMembersRelay)
                .addTo(disposables)
    }

    val title: Observable<String> get() = titleRelay
    val teamMembers: Observable<List<TeamMember>> get() = teamMembersRelay

    fun setTeamId(teamId: String) {
        teamIdRelay.accept(teamId)
    }
}
