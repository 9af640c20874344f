/*
 * Turns an admin user id into four replaying UI streams. Each id pushed through setAdminUserId
 * switches to a Realm async query for that user. The loaded object feeds the title (nickname),
 * subtitle (role) and profile. Its accId is looked up through UserInfoCache to get the avatar URL.
 * All subscriptions are added to disposables.
 */
package com.ixsalin.Easyke.features.adminprofile

import com.seldario.None
import com.seldario.Option
import com.seldario.rx.unwrapSome
import com.seldario.toOptional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.util.UserInfoCache

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.realm.Realm

import javax.inject.Inject

class AdminProfileViewModel @Inject constructor(realm: Realm) : BaseViewModel() {

    private val titleSubject: BehaviorRelay<Option<String>> = BehaviorRelay.create()
    val title: Observable<Option<String>> = titleSubject

    private val subtitleSubject: BehaviorRelay<Option<String>> = BehaviorRelay.create()
    val subtitle: Observable<Option<String>> = subtitleSubject

    private val profileSubject: BehaviorRelay<Option<String>> = BehaviorRelay.create()
    val profile: Observable<Option<String>> = profileSubject

    private val avatarUrlSubject: BehaviorRelay<Option<String>> = BehaviorRelay.create()
    val avatarUrl: Observable<Option<String>> = avatarUrlSubject

    private val adminUserIdSubject: PublishRelay<Long> = PublishRelay.create()


    init {
        // switchMap drops the query for a previous id when a new one arrives. adminUser is cold,
        // so each of the four subscriptions below runs its own Realm query.
        val adminUser = adminUserIdSubject.switchMap { id ->
            with(realm.where(AdminUser::class.java).equalTo("id", id).findFirstAsync()) {
                // Emit only once the async query has loaded the object and found a stored admin user
                asFlowable<AdminUser>().filter { it.isLoaded && it.isValid }.toObservable()
            }
        }

        // toOptional wraps nullable fields so a missing value travels as an Option, since RxJava
        // streams reject null.
        adminUser.map { it.nickname.toOptional() }
                .subscribe(titleSubject)
                .addTo(disposables)
        adminUser.map { it.role.toOptional() }
                .subscribe(subtitleSubject)
                .addTo(disposables)
        adminUser.map { it.profile.toOptional() }
                .subscribe(profileSubject)
                .addTo(disposables)
        // Only present accIds pass on. switchMapSingle keeps just the latest lookup. On failure,
        // onErrorReturn emits None once; this stream then completes and stops updating the avatar.
        adminUser.map { it.accId.toOptional() }
                .unwrapSome()
                .switchMapSingle { id -> UserInfoCache.getUserInfoSingle(id) }
                .map { it.avatar.toOptional() }
                .onErrorReturn { None }
                .subscribe(avatarUrlSubject)
                .addTo(disposables)
    }

    /**
     * The relay keeps no buffer, so the id goes straight to the query chain subscribed in init.
     */
    fun setAdminUserId(id: Long) {
        adminUserIdSubject.accept(id)
    }
}
