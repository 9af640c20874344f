/*
 * Defines the Realm-stored parent account, which implements Account with a fixed PARENT type and
 * role label. Its users and appUsers fields are filled by Realm from the parents list in User and
 * the parent field in AppUser. The appUser property returns the first linked AppUser. targetUsers
 * queries User objects that point back to this parent.
 */
package com.ixsalin.Easyke.models

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class Parent(
        @PrimaryKey override var id: Long = 0,
        override var accId: String? = null,
        override var nickname: String? = null,
        override var email: String? = null,
        var username: String = "",
        @LinkingObjects("parents") val users: RealmResults<User>? = null,
        @LinkingObjects("parent") val appUsers: RealmResults<AppUser>? = null
): RealmObject(), Account {
    override val accountType: AccountType
        get() = AccountType.PARENT

    override val role: String
        get() = "家长"

    override val appUser: AppUser?
        get() = appUsers?.first()

    // Users linked to this parent, loaded asynchronously when requested
    override fun targetUsers(async: Boolean): RealmResults<User> {
        // The query follows the parents link list and matches users where any entry has this
        // parent's id, so a user linked to several parents is found from each of them.
        val results = realm.where(User::class.java)
                .equalTo("parents.id", id)
        return if (async) results.findAllAsync() else results.findAll()
    }
}
