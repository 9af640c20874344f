/*
 * Admin staff account stored in Realm and exposed through Account, with roles kept as short string
 * codes and ratings kept as counts per rating. Three LinkingObjects fields give reverse lookups:
 * users whose adminUsers list holds this admin, admins whose salesManager is this one, and app
 * users pointing here. targetUsers queries User through those links, widened for regional
 * managers.
 */
package com.ixsalin.Easyke.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class AdminUser(
        @PrimaryKey override var id: Long = 0,
        override var accId: String? = null,
        override var nickname: String? = null,
        override var email: String? = null,
        var fullName: String? = null,
        var status: String = "",
        var averageRating: Double = 0.0,
        var profile: String? = null,
        var ratingCounts: RealmList<Int> = RealmList(),
        var roles: RealmList<String> = RealmList(),
        var salesManager: AdminUser? = null,
        @LinkingObjects("adminUsers") val users: RealmResults<User>? = null,
        @LinkingObjects("salesManager") val sales: RealmResults<AdminUser>? = null,
        @LinkingObjects("adminUser") val appUsers: RealmResults<AppUser>? = null
)
    : RealmObject(), Account {
    override val accountType: AccountType
        get() = AccountType.ADMIN_USER

    // Total of all per-rating counts
    fun numberOfRatings(): Int {
        // An empty list gives 0; counts [2, 0, 5] give 7.
        return ratingCounts.sum()
    }

    fun isRM(): Boolean {
        return roles.contains("rm")
    }
    fun isSDC(): Boolean {
        return roles.contains("sdc")
    }
    fun isAAS(): Boolean {
        return roles.contains("aas")
    }

    override val appUser: AppUser? get() {
        // Expects at least one AppUser to link here, since first() throws on an empty result.
        return appUsers?.first()
    }

    override val role: String get() {
        val roles = arrayListOf<String>()
        if (isSDC()) roles.add("学生发展导师")
        if (isAAS()) roles.add("学业规划师")
        if (isRM()) roles.add("地区经理")
        // Labels always follow the order SDC, AAS, RM whatever the list order; no matching roles
        // gives an empty string.
        return roles.joinToString(", ")
    }

    override fun targetUsers(async: Boolean): RealmResults<User> {
        // Regional managers also see the users of the sales staff they manage
        val query = if (isRM()) {
            // Matches a user linked directly to this admin, or linked to any admin whose
            // salesManager is this admin.
            realm.where(User::class.java).equalTo("adminUsers.id", id).or().equalTo("adminUsers.salesManager.id", id)
        } else {
            realm.where(User::class.java).equalTo("adminUsers.id", id)
        }

        // Async results start empty and fill in later on the Realm thread; sync blocks until
        // loaded.
        return if (async) query.findAllAsync() else query.findAll()
    }
}
