/*
 * Builds one session-list entry for a target user and ranks such entries. The app user's account
 * type chooses the accounts; those accounts and the matching teams then filter the recent
 * contacts, whose newest time drives the order.
 */
package com.ixsalin.Easyke.ui.data

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.model.Team
import com.ixsalin.Easyke.core.util.getTargetUserId
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.models.User

class RecentSessionEntry(
    private val targetUser: User,
    appUser: AppUser,
    allTeams: List<Team>,
    allRecentContacts: List<RecentContact>
) : Comparable<RecentSessionEntry> {
    /**
     * A PARENT viewer gets no accounts, so no P2P contact can match and only team sessions remain.
     */
    val accounts: List<Account> = when (appUser.accountIdentifier.accountType) {
        AccountType.ADMIN_USER -> listOf(targetUser)
        AccountType.USER -> targetUser.adminUsers.filter { it.isSDC() }
        AccountType.PARENT -> emptyList()
    }
    val teams = allTeams.filter { it.getTargetUserId() == targetUser.getAccountIdentifier().uniqueId }
    val recentContacts = allRecentContacts.filter {
        // P2P sessions match on an account's accId and team sessions on a team id; any other
        // session type is dropped.
        when (it.sessionType) {
            SessionTypeEnum.P2P -> accounts.any { account -> account.accId == it.contactId }
            SessionTypeEnum.Team -> teams.any { team -> team.id == it.contactId }
            else -> false
        }
    }

    // Most recent activity first, then entries with an account id, then by nickname
    override fun compareTo(other: RecentSessionEntry): Int {
        val latest = latestTime
        val otherLatest = other.latestTime
        return when {
            // Reversed operands put the newest first: with times 200 and 100, 100.compareTo(200)
            // is -1, so this entry comes first.
            latest != null && otherLatest != null -> otherLatest.compareTo(latest)
            latest != null && otherLatest == null -> -1
            latest == null && otherLatest != null -> 1
            else -> when {
                targetUser.accId != null && other.targetUser.accId == null -> -1
                targetUser.accId == null && other.targetUser.accId != null -> 1
                else -> (targetUser.nickname ?: "").compareTo(other.targetUser.nickname ?: "")
            }
        }
    }

    /**
     * Null when no recent contact survived the filter, which sorts the entry after any entry with
     * activity.
     */
    private val latestTime get() = recentContacts.map { it.time }.maxOrNull()
}
