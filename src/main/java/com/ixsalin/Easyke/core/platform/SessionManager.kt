/*
 * Keeps the signed-in user and its credential, storing the user in Realm and the credential as
 * JSON in shared preferences. Construction restores both, matching the user by the credential's
 * account type and id. login and logout replace this state. Each assignment to appUser is pushed
 * to the call kit and to analytics.
 */
package com.ixsalin.Easyke.core.platform

import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.netease.nim.avchatkit.AVChatKit
import com.ixsalin.Easyke.models.AccessToken
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.models.AppUserCredential
import timber.log.Timber
import io.realm.Realm
import io.realm.RealmObject
import kotlin.properties.Delegates
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionManager @Inject constructor(private val gson: Gson, private val realm: Realm, private val sharedPreferences: SharedPreferences, private val analytics: FirebaseAnalytics) {

    /**
     * Runs on every assignment, null included, so logout also passes null ids to both.
     */
    var appUser: AppUser? by Delegates.observable<AppUser?>(null)  { _, _, newValue ->
        AVChatKit.setAccount(newValue?.accId)
        analytics.setUserProperty("acc_id", newValue?.accId)
        analytics.setUserProperty("account_type", newValue?.accountType)
        analytics.setUserId(newValue?.id?.toString())
    }

    private var appUserCredential: AppUserCredential? = null

    val account: Account?
        get() = appUser?.getAccount()

    val accessToken: AccessToken?
        get() = appUserCredential?.accessToken

    /**
     * Runs after the property initializers above, so the appUser observer already exists when
     * restoring assigns it.
     */
    init {
        restoreCredential()
    }

    fun login(appUser: AppUser, appUserCredential: AppUserCredential) {
        realm.executeTransaction {
            // Keeps the Realm-managed copy, so the observer fires inside the transaction.
            this.appUser = it.copyToRealmOrUpdate(appUser)
        }
        this.appUserCredential = appUserCredential
        // commit writes synchronously, so the credential is stored before login returns.
        sharedPreferences.edit().putString("app_user_credential", gson.toJson(appUserCredential)).commit()
        analytics.logEvent("login", null)
    }

    fun logout() {
        appUser = null
        appUserCredential = null
        // Only the credential is dropped; the user record stays in Realm.
        sharedPreferences.edit().remove("app_user_credential").commit()
        analytics.logEvent("logout", null)
    }

    fun saveAccount(account: Account) {
        realm.executeTransactionAsync {
            // Throws ClassCastException if the account is not a Realm object.
            it.copyToRealmOrUpdate(account as RealmObject)
        }
    }

    private fun restoreCredential() {
        try {
            // A failure here or in the lookup is logged below, and the credential may stay set
            // without a user.
            appUserCredential = gson.fromJson(sharedPreferences.getString("app_user_credential", ""), AppUserCredential::class.java)
            appUserCredential?.apply {
                // findFirst can yield null, which leaves no user even though a credential exists.
                appUser = realm.where(AppUser::class.java).equalTo("accountType", accountIdentifier.accountType.value).equalTo("accountId", accountIdentifier.accountId).findFirst()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to load app user credential in shared preferences")
        }
    }

    companion object
}
