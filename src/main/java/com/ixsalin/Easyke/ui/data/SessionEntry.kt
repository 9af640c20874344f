/*
 * Pairs a chat target, either an account or a team, with an optional message preview and defines
 * the order of entries in a session list.
 */
package com.ixsalin.Easyke.ui.data

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.model.Team
import com.ixsalin.Easyke.core.Either
import com.ixsalin.Easyke.models.Account

class SessionEntry(val target: Either<Account, Team>, val item: MessagePreview?) : Comparable<SessionEntry> {
    /**
     * Prefers updatedAt and falls back to createdAt; it is null when there is no preview or when
     * both times are null.
     */
    private val timestamp = item?.updatedAt ?: item?.createdAt

    /**
     * Recomputed on each read; it is null for an account whose accId is null.
     */
    val session get() = target.fold<Session?>({ account: Account -> account.accId?.let { Session(it, SessionTypeEnum.P2P) } },
        { team: Team -> Session(team.id, SessionTypeEnum.Team) })

    override fun compareTo(other: SessionEntry) = compareWith(other)

    // Descending by timestamp; entries with a timestamp come before those without.
    fun compareWith(other: SessionEntry): Int {
        val time = timestamp
        val otherTime = other.timestamp
        return when {
            time != null && otherTime != null -> otherTime.compareTo(time)
            time != null && otherTime == null -> -1
            time == null && otherTime != null -> 1
            // Ties where both timestamps are null put accounts ahead of teams.
            target.isLeft && other.target.isRight -> -1
            target.isRight && other.target.isLeft -> 1
            target.isLeft && other.target.isLeft -> {
                val account = target.leftOrNull!!
                val otherAccount = other.target.leftOrNull!!
                when {
                    // App users sort first; otherwise nicknames ascend, and a null nickname
                    // compares as an empty string.
                    account.isAppUser() != otherAccount.isAppUser() -> if (account.isAppUser()) -1 else 1
                    else -> (account.nickname ?: "").compareTo(otherAccount.nickname ?: "")
                }
            }
            else -> {
                val team = target.rightOrNull!!
                // Larger teams come first: a 10-member team against a 3-member one gives 3 - 10 =
                // -7.
                other.target.rightOrNull!!.memberCount - team.memberCount
            }
        }
    }
}
