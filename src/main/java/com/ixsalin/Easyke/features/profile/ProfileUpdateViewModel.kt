package com.ixsalin.Easyke.features.profile

import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.net.Uri
import com.jakewharton.a.b_2
import com.jakewharton.a.c_2
import com.netease.nimlib.sdk.nos.NosService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.toObservable
import com.ixsalin.Easyke.core.util.updateUserInfo
import com.ixsalin.Easyke.core.util.uploadFile
import com.ixsalin.Easyke.features.account.AccountApi
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.ui.image.CircleImageUtil
import com.ixsalin.Easyke.util.UserInfoUtils
import com.ixsalin.Easyke.core.util.Observable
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

  class Binding {
    val fullname = ObservableField<String>("")
    val profile = ObservableField<String>("")
    val isSaveEnabled = ObservableBoolean(false)
    val isLoading = ObservableBoolean(false)
  }

  val binding = Binding()

  val avatarUrl = b_2.a<com.a.a.b_2<String>>()
  private val avatarInput = c_2.a<Uri>()
  private val submitInput = c_2.a<Unit>()

  val submitted: Observable<Unit>

  init {
    // Needs a signed-in AdminUser account; a null account or any other account type throws while
    // this view model is being built.
    val user = userManager.account!! as AdminUser

    // A missing name or profile becomes an empty string. These values are captured once as the
    // baseline for canSave and are not refreshed after a submit.
    val fullname = user.fullName ?: ""
    val profile = user.profile ?: ""

    binding.fullname.set(fullname)
    binding.profile.set(profile)

    val parameters = Observables.a(
      binding.fullname.toObservable(""),
      binding.profile.toObservable(""))

    // Saving needs a non-blank name and a change to the stored values
    val canSave = parameters
      .map { it.first.isNotBlank() && (it.first!=fullname || it.second!=profile)}
      .f()

    // The save button's enabled state is updated on every edit to either field.
    canSave.subscribe(binding.isSaveEnabled::set).addTo(disposables)

    // Prepare the picked image, upload it and set the uploaded URL as the avatar
    avatarInput
      .f { uri ->
        val cached = CircleImageUtil.saveCircularImage(context, uri, 108)
        cached.b(Schedulers.b())
          .a(AndroidSchedulers.mainThread())
          .a { uploadFile(nosService, it, "image/png") }
          .a { url ->
            updateUserInfo(userService, UserInfoFieldEnum.AVATAR to url)
              .a(Single.just(url))}
          .toObservable()
          .doOnError { errorRelay.accept(it) }
          .doOnSubscribe { binding.isLoading.set(true) }
          .a { binding.isLoading.set(false) }
          .c(Observable.e())
      }
      .map { com.a.a.c_2.a(it) }
      .subscribe(avatarUrl)
      .addTo(disposables)

    // Each submit uses the latest name and profile values. A submit that arrives before those
    // values have emitted is dropped.
    val submission = submitInput.withLatestFrom(parameters) { _, u -> AccountApi.UpdateRequest(u.first, u.second) }

    submitted = submission
      .f { requestBody ->
        useCase.run(AccountType.ADMIN_USER to requestBody)
          .doOnSubscribe { binding.isLoading.set(true) }
          .a { binding.isLoading.set(false) }
          .doOnError { errorRelay.accept(it) }
          .c(Observable.e())
      }
      .map { }

    // Needs appUser2 to be set. A failed lookup is turned into a fallback value, so the error
    // never reaches avatarUrl.
    val avatarUrlString = UserInfoUtils
      .getUserInfoSingle(userManager.appUser2!!.accId)
      .map { com.a.a.c_2.a(it.avatar) }
      .toObservable()
      .onErrorReturn { com.a.a.a_2.a }
      .subscribe(avatarUrl)

    avatarUrlString.addTo(disposables)
  }

  fun onAvatarPicked(uri: Uri) {
    avatarInput.accept(uri)
  }

  fun submit() {
    submitInput.accept(Unit)
  }
}
