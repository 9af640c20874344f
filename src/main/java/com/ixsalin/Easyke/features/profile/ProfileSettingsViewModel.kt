/*
 * Builds the profile-settings sections for the signed-in account and handles avatar changes and
 * logout. The account's update stream, picked by its concrete type, is combined with the avatar
 * upload chain, so the sections are rebuilt whenever either side emits. The result goes into a
 * relay that replays the latest list to new subscribers. Logout clears the session and remote auth
 * only while something subscribes to logoutEvents.
 */
package com.ixsalin.Easyke.features.profile

import android.content.Context
import android.net.Uri
import com.seldario.None
import com.seldario.toOptional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.nos.NosService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.updateUserInfo
import com.ixsalin.Easyke.core.util.uploadFile
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User
import com.ixsalin.Easyke.ui.data.ProfileSetting
import com.ixsalin.Easyke.ui.image.CircleImageUtil
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfileSettingsViewModel @Inject constructor(
        context: Context,
        userManager: SessionManager,
        authService: AuthService,
        userService: UserService,
        nosService: NosService
) : BaseViewModel() {
    /**
     * A BehaviorRelay keeps the last list, so a view that subscribes after init still gets the
     * current sections at once.
     */
    private val sections = BehaviorRelay.create<List<List<ProfileSetting>>>()
    val sectionsObservable: Observable<List<List<ProfileSetting>>>
        get() = sections

    private val logoutRelay = PublishRelay.create<Unit>()

    private val avatarRelay = PublishRelay.create<Uri>()

    val logoutEvents: Observable<Unit>

    fun logout() = logoutRelay.accept(Unit)

    /**
     * Each call starts a new crop-and-upload run for the given image.
     */
    fun selectAvatar(uri: Uri) = avatarRelay.accept(uri)

    init {
        // The session must already hold an account when this is constructed; otherwise the !!
        // throws.
        val account = userManager.account!!
        // map { it } widens each typed stream to Flowable<Account>
        val accountSource: Flowable<Account> = when (account) {
            is User -> {
                // Only loaded emissions pass, so sections are never built from an account that is
                // still loading.
                account
                        .asFlowable<User>()
                        .filter { it.isLoaded }
                        .map { it }
            }
            is Parent -> {
                account
                        .asFlowable<Parent>()
                        .filter { it.isLoaded }
                        .map { it }
            }
            is AdminUser -> {
                account
                        .asFlowable<AdminUser>()
                        .filter { it.isLoaded }
                        .map { it }
            }
            else -> Flowable.never()
        }

        // switchMap drops an unfinished upload when a newer image is picked, so only the latest
        // pick can set the avatar. A failure is sent to errorRelay and ends that inner stream
        // only, which keeps later picks working.
        val imageSource = avatarRelay
                .switchMap {
                    // The circular image is written on the io scheduler. The file is then
                    // uploaded, the returned URL is saved as the avatar field, and the same URL is
                    // emitted afterwards.
                    CircleImageUtil.saveCircularImage(context, it, 108)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap { file -> nosService.uploadFile(file, "image/png") }
                            .flatMap { url -> userService.updateUserInfo(UserInfoFieldEnum.AVATAR to url).andThen(Single.just(url)) }
                            .toObservable()
                            .doOnError(errorRelay::accept)
                            .onErrorResumeNext(Observable.empty())
                }
                .map { it.toOptional() }

        // Rebuild the sections whenever the account changes or the avatar is updated
        Observables.combineLatest(imageSource.startWith(None), accountSource.toObservable()) { _, account -> account }
                .map {
                    // combineLatest waits for both inputs; the None start value lets the first
                    // list appear as soon as a loaded account arrives. The avatar value is ignored
                    // and only forces a rebuild.
                    val sections = mutableListOf<List<ProfileSetting>>()
                    val primarySection = mutableListOf<ProfileSetting>()
                    primarySection.add(ProfileSetting.AccountSetting(it))
                    val secondarySection = mutableListOf<ProfileSetting>()

                    // Every entry uses the latest emitted account.
                    when (val account = it) {
                        is AdminUser -> {
                            // Admins get the rating entry only when isSDC() is true.
                            if (account.isSDC()) primarySection.add(ProfileSetting.RatingSetting(account))
                            secondarySection.add(ProfileSetting.AdminProfileSetting(account))
                            secondarySection.add(ProfileSetting.PasswordSetting())
                        }
                        is Parent -> {
                            secondarySection.add(ProfileSetting.EmailSetting(account))
                            secondarySection.add(ProfileSetting.PasswordSetting())
                        }
                        is User -> {
                            secondarySection.add(ProfileSetting.PhoneNumberSetting(account))
                            secondarySection.add(ProfileSetting.PasswordSetting())
                        }
                    }

                    sections.add(primarySection)
                    sections.add(secondarySection)
                    // The third section is the same for every account type.
                    sections.add(listOf(ProfileSetting.AboutAppSetting(), ProfileSetting.LogoutSetting()))
                    sections
                }
                .subscribe(sections)
                .addTo(disposables)

        // The logout side effects run once per subscriber for each logout() call: the local
        // session is cleared first, then the remote auth.
        logoutEvents = logoutRelay
                .doOnNext {
                    userManager.logout()
                    authService.logout()
                }
    }
}
