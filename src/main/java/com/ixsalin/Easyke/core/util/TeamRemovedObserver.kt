/*
 * Drops removed teams from the list shared by observeTeamList and re-emits it.
 */
package com.ixsalin.Easyke.core.util

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.team.model.Team
import io.reactivex.ObservableEmitter

class TeamRemovedObserver(
        private val list: MutableList<Team>,
        private val emitter: ObservableEmitter<List<Team>>
) : Observer<Team> {
    override fun onEvent(event: Team?) {
        onTeamRemoved(team = event)
    }

    private fun onTeamRemoved(team: Team?) {
        if (team == null) return

        // Every entry with the team's id is removed. The list is emitted even when none matched.
        list.removeAll { it.id == team.id }
        emitter.onNext(list)
    }
}
