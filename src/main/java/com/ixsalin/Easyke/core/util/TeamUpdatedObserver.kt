/*
 * Merges updated teams into the list shared by observeTeamList and emits it once per update batch.
 */
package com.ixsalin.Easyke.core.util

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.team.model.Team
import io.reactivex.ObservableEmitter

class TeamUpdatedObserver(
        private val list: MutableList<Team>,
        private val emitter: ObservableEmitter<List<Team>>
) : Observer<List<Team>> {
    override fun onEvent(event: List<Team>?) {
        onTeamsUpdated(teams = event)
    }

    private fun onTeamsUpdated(teams: List<Team>?) {
        if (teams == null) return

        // Teams match on id only. A matching entry is overwritten at its index so its position is
        // kept, and a new team is appended at the end. A null batch emits nothing.
        teams.forEach { team ->
            list.indexOfFirst { it.id == team.id }
                    .also { index ->
                        if (index == -1) {
                            list.add(team)
                        } else {
                            list[index] = team
                        }
                    }
        }

        emitter.onNext(list)
    }
}
