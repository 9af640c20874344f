/*
 * Defines the shared contract for the three account kinds stored in Realm. It builds type-and-id
 * identifiers, decides which pairs of accounts may chat privately, and looks an account up from
 * its identifier string.
 */
package com.ixsalin.Easyke.models

import io.realm.Realm
import io.realm.RealmResults

interface Account {
    val role: String?

    fun isAppUser(): Boolean = accId != null

    fun targetUsers(async: Boolean = true): RealmResults<User>

    fun getAccountIdentifier() = AccountIdentifier(accountType, id)

    /**
     * Admins may chat only if they are SDC and the peer is an app user. Parents never may. Users
     * may only with an SDC admin who is an app user. Any other implementation gets false.
     */
    fun isPrivateChatAllowed(peer: Account): Boolean {
        when {
            this is AdminUser -> {
                return this.isSDC() && peer.isAppUser()
            }
            this is Parent -> {
                return false
            }
            this is User -> {
                return if (peer !is AdminUser || !peer.isSDC()) false else peer.isAppUser()
            }
        }
        return false
    }

    var id: Long

    var accId: String?

    var nickname: String?

    var email: String?

    val appUser: AppUser?

    val accountType: AccountType

    companion object {
        fun find(id: String, realm: Realm): Account? {
            // For example, "user-42" splits into "user" and 42. Any other number of parts returns
            // null, an unknown type throws from AccountType.from, and a non-numeric id throws from
            // toLong.
            val parts = id.split("-")

            if (parts.size != 2) return null

            return when (AccountType.from(parts.first())) {
                AccountType.ADMIN_USER -> realm.where(AdminUser::class.java)
                    .equalTo("id", parts.last().toLong())
                    .findFirst()
                AccountType.USER -> realm.where(User::class.java)
                    .equalTo("id", parts.last().toLong())
                    .findFirst()
                AccountType.PARENT -> realm.where(Parent::class.java)
                    .equalTo("id", parts.last().toLong())
                    .findFirst()
            }
        }
    }
}
