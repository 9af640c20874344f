/*
 * App login record in Realm holding a token, an account type string and an account id, with
 * optional links to a User, Parent or AdminUser. getAccount picks the link that matches the parsed
 * type, accountIdentifier and accId are rebuilt from type and id on each read, and getDraft
 * searches the drafts that link back here.
 */
package com.ixsalin.Easyke.models

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class AppUser(
        @PrimaryKey var id: Long = 0,
        var accountId: Long = 0,
        var accountType: String = "",
        var token: String = "",

        var user: User? = null,
        var parent: Parent? = null,
        var adminUser: AdminUser? = null,
        @LinkingObjects("appUser") val sessionDrafts: RealmResults<SessionDraft>? = null
) : RealmObject() {

    fun getAccount(): Account? =
        when (AccountType.from(accountType)) {
            // Only the link matching accountType is returned; the other two are ignored even if
            // set.
            AccountType.USER -> user
            AccountType.PARENT -> parent
            AccountType.ADMIN_USER -> adminUser
        }

    val accId: String
        get() = accountIdentifier.uniqueId

    val accountIdentifier: AccountIdentifier
        get() = AccountIdentifier(
                AccountType.from(accountType),
                accountId
        )

    fun getDraft(sessionId: String, sessionType: SessionTypeEnum): SessionDraft? {
        // Session type is matched on its stored value; null if no draft matches.
        return sessionDrafts?.where()?.equalTo("sessionId", sessionId)
                ?.equalTo("sessionType", sessionType.value)
                ?.findFirst()
    }
}
