/*
 * Backs an admin profile edit screen with bound name and profile text, an avatar picker and a save
 * action. The constructor fills the fields from the signed-in AdminUser and then wires Rx streams.
 * Field changes decide whether saving is allowed. Picked images are cropped, uploaded and stored
 * as the avatar, then published through avatarUrl. Save taps take the latest field values and send
 * them as an update request, whose results come out of submitted. Both pipelines share the
 * isLoading flag and report failures to errorRelay before swallowing them, so the streams stay
 * alive.
 */
package com.ixsalin.Easyke.features.profile

import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.net.Uri
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.nos.NosService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.asObservable
import com.ixsalin.Easyke.core.util.updateUserInfo
import com.ixsalin.Easyke.core.util.uploadFile
import com.ixsalin.Easyke.features.account.AccountApi
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.ui.image.CircleImageUtil
import com.ixsalin.Easyke.util.UserInfoCache
import com.seldario.None
import com.seldario.Option
import com.seldario.toOptional
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfileUpdateViewModel @Inject constructor(
  useCase: UpdateAccountUseCase,
  context: Context,
  userManager: SessionManager,
  userService: UserService,
  nosService: NosService)
  : BaseViewModel() {

  /**
   * Observable fields for data binding: fullname and profile are edited by the view, while the two
   * flags are set only by this view model.
   */
  class Binding {
    val fullname = ObservableField<String>("")
    val profile = ObservableField<String>("")
    val isSaveEnabled = ObservableBoolean(false)
    val isLoading = ObservableBoolean(false)
  }

  val binding = Binding()

  /**
   * Fed by both the cached user-info lookup and successful uploads; as a BehaviorRelay it replays
   * the latest value to late subscribers.
   */
  val avatarUrl = BehaviorRelay.create<Option<String>>()
  private val avatarInput = PublishRelay.create<Uri>()
  private val submitInput = PublishRelay.create<Unit>()

  /**
   * Cold stream: the update request only runs while something subscribes to it, and each success
   * is reduced to Unit.
   */
  val submitted: Observable<Unit>

  init {
    // Throws if no account is set or it is not an AdminUser.
    val user = userManager.account!! as AdminUser

    // These values are captured once as the baseline for canSave. For example, a stored "Ann"
    // edited to "Ann " enables saving, because the text is non-blank and differs.
    val fullname = user.fullName ?: ""
    val profile = user.profile ?: ""

    binding.fullname.set(fullname)
    binding.profile.set(profile)

    val parameters = Observables.combineLatest(
      binding.fullname.asObservable(""),
      binding.profile.asObservable(""))

    // Saving needs a non-blank name and a change to the stored values
    val canSave = parameters
      .map { it.first.isNotBlank() && (it.first!=fullname || it.second!=profile)}
      .distinctUntilChanged()

    canSave.subscribe(binding.isSaveEnabled::set).addTo(disposables)

    // Prepare the picked image, upload it and set the uploaded URL as the avatar
    avatarInput
      .switchMap { uri ->
        val cached = CircleImageUtil.saveCircularImage(context, uri, 108)
        // Because of switchMap, a newer pick cancels this chain. onErrorResumeNext turns a failure
        // into no emission, so avatarInput keeps being handled.
        cached.subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap { nosService.uploadFile(it, "image/png") }
          .flatMap { url ->
            userService.updateUserInfo(UserInfoFieldEnum.AVATAR to url)
              .andThen(Single.just(url))}
          .toObservable()
          .doOnError { errorRelay.accept(it) }
          .doOnSubscribe { binding.isLoading.set(true) }
          .doFinally { binding.isLoading.set(false) }
          .onErrorResumeNext(Observable.empty())
      }
      .map { it.toOptional() }
      .subscribe(avatarUrl)
      .addTo(disposables)

    // Each tap pairs with the newest name and profile, and taps before parameters first emits are
    // dropped.
    val submission = submitInput.withLatestFrom(parameters) { _, (newFullname, newProfile) -> AccountApi.UpdateRequest(newFullname, newProfile) }

    submitted = submission
      .switchMap { requestBody ->
        useCase.execute(AccountType.ADMIN_USER to requestBody)
          .doOnSubscribe { binding.isLoading.set(true) }
          .doFinally { binding.isLoading.set(false) }
          .doOnError { errorRelay.accept(it) }
          .onErrorResumeNext(Observable.empty())
      }
      .map { }

    // Needs appUser to be set. A failed lookup is turned into a fallback value, so the error
    // never reaches avatarUrl.
    UserInfoCache
      .getUserInfoSingle(userManager.appUser!!.accId)
      .map { it.avatar.toOptional() }
      .toObservable()
      .onErrorReturn { None }
      .subscribe(avatarUrl)
      .addTo(disposables)
  }

  fun onAvatarPicked(uri: Uri) {
    avatarInput.accept(uri)
  }

  fun submit() {
    // PublishRelay drops the tap if submitted has no subscriber.
    submitInput.accept(Unit)
  }
}
