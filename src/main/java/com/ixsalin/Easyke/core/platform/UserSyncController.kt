/*
 * Refreshes the signed-in account's related users from the backend and rewrites them into Realm.
 * Each refresh pushes a signal through a relay. The pipeline reads the account type at that
 * moment, picks the matching repository call and posts LOADING, LOADED or ERROR events. It then
 * writes any result in an async Realm transaction. The relay never terminates, so refresh can be
 * called any number of times.
 */
package com.ixsalin.Easyke.core.platform

import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.features.account.AccountRepository
import com.ixsalin.Easyke.features.child.ChildRepository
import com.ixsalin.Easyke.features.client.ClientRepository
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.models.User
import com.ixsalin.Easyke.util.EventBus
import com.ixsalin.Easyke.util.SyncState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserSyncController @Inject constructor(userManager: SessionManager, clientRepository: ClientRepository, childRepository: ChildRepository, accountRepository: AccountRepository) {

    private val trigger = PublishRelay.create<Unit>()

    init {
        trigger.flatMap {
            val accountType = userManager.account?.accountType
            // Without a signed-in account a refresh emits nothing and posts no status.
            return@flatMap if (accountType == null) Observable.empty() else Observable.just(accountType)
        }. flatMap {
            // Errors are reported and swallowed per refresh so the trigger stream stays alive
            return@flatMap when (it) {
                AccountType.ADMIN_USER -> clientRepository.getClients()
                // Single results are wrapped in a list so every branch yields the same type for
                // the write below.
                AccountType.PARENT -> childRepository.getChild().map { listOf(it) }
                AccountType.USER -> accountRepository.getUser().map { listOf(it) }
            }.observeOn(AndroidSchedulers.mainThread()).doOnError {
                EventBus.post(SyncState.Status(LoadState.ERROR))
            }.doOnSubscribe {
                EventBus.post(SyncState.Status(LoadState.LOADING))
            }.doOnComplete {
                EventBus.post(SyncState.Status(LoadState.LOADED))
            }.onErrorResumeNext(Observable.empty<List<User>>())
        }.subscribe { users ->
            userManager.appUser?.apply {
                // Copies the id out so the async transaction never touches this managed object
                // from another thread.
                val id = id
                realm.executeTransactionAsync { realm ->
                    realm.where(AppUser::class.java).equalTo("id", id).findFirst()?.apply {
                        // Unlinks admin users and parents from the existing target users before
                        // the upsert, so links absent from the fresh data do not linger.
                        getAccount()?.targetUsers(false)?.forEach {
                            it.adminUsers.forEach { adminUser ->
                                adminUser.salesManager = null
                            }
                            it.adminUsers.clear()
                            it.parents.clear()
                        }
                    }

                    // Inserts new users and updates existing ones by primary key.
                    realm.copyToRealmOrUpdate(users)
                }
            }
        }



    }

    fun refresh() {
        trigger.accept(Unit)
    }

}
