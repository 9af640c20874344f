/*
 * Holds the editable phone number for the signed-in user and turns save requests into account
 * update calls. The init block seeds the field from the session's current secondary phone and
 * derives isSaveEnabled from edits. It also builds saveResult, which pairs each submit() with the
 * latest input, runs the update use case and sets isLoading around it. Errors go to the base
 * class's error relay instead of ending saveResult.
 */
package com.ixsalin.Easyke.features.profile

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.asObservable
import com.ixsalin.Easyke.features.account.AccountApi
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.User
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject

class PhoneNumberUpdateViewModel
@Inject constructor(userManager: SessionManager, useCase: UpdateAccountUseCase) : BaseViewModel() {

    class Binding {
        val phoneNumber = ObservableField<String>("")
        val isSaveEnabled = ObservableBoolean(false)
        val isLoading = ObservableBoolean(false)
    }

    val binding = Binding()

    private val submitInput = PublishRelay.create<Unit>()
    val saveResult: Observable<Unit>

    init {
        // Throws unless a signed-in account exists and is a User. A missing phone becomes an empty
        // string.
        val currentPhone = (userManager.account!! as User).secondaryPhone ?: ""
        binding.phoneNumber.set(currentPhone)

        val phoneInput = binding.phoneNumber.asObservable("")
        // Save is enabled only for a non-blank value that differs from the stored one, so
        // re-entering the current number or only spaces keeps it disabled.
        phoneInput
                .map { !it.isBlank() && it != currentPhone }
                .distinctUntilChanged()
                .subscribe(binding.isSaveEnabled::set)
                .addTo(disposables)

        // This chain is cold, so each subscriber runs its own update per submit, and submits made
        // before anyone subscribes are lost.
        saveResult = submitInput
                .withLatestFrom(phoneInput) { _, value -> AccountApi.UpdateRequest(secondaryPhone = value) }
                .flatMap {
                    // failures go to the error relay; the submit stream stays alive
                    useCase.execute(AccountType.USER to it)
                            .doOnError(errorRelay::accept)
                            .doOnSubscribe { binding.isLoading.set(true) }
                            .doFinally { binding.isLoading.set(false) }
                            .onErrorResumeNext(Observable.empty())
                }
                .map { Unit }
    }

    fun submit() {
        submitInput.accept(Unit)
    }
}
