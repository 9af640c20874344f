/*
 * Defines the Realm-stored student account, which implements Account with a fixed USER type and
 * role label. It owns the parents and adminUsers link lists, and Parent.users is filled as the
 * inverse of parents. appUsers is filled from AppUser.user, and appUser returns its first entry.
 */
package com.ixsalin.Easyke.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class User(
        @PrimaryKey override var id: Long = 0,
        override var accId: String? = null,
        override var nickname: String? = null,
        override var email: String? = null,
        var username: String? = null,
        var fullName: String? = null,
        var secondaryPhone: String? = null,
        var status: String = "",
        var countryCode: String = "",
        var parents: RealmList<Parent> = RealmList(),
        var adminUsers: RealmList<AdminUser> = RealmList(),
        @LinkingObjects("user") val appUsers: RealmResults<AppUser>? = null
): RealmObject(), Account {
    override val accountType: AccountType
        get() = AccountType.USER

    override val role: String
        get() = "学生"

    override val appUser: AppUser?
        get() = appUsers?.first()

    // This user itself as a query result, loaded asynchronously when requested
    override fun targetUsers(async: Boolean): RealmResults<User> {
        // Because id is the primary key, the result holds this user alone when it is stored, and
        // it still comes back as RealmResults to match the Account signature.
        val results = realm.where(User::class.java)
                .equalTo("id", id)
        return if (async) results.findAllAsync() else results.findAll()
    }
}
