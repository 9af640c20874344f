/*
 * Holds the email form state for a parent account. It pre-fills the current email, enables saving
 * only for a valid address that differs from it, and turns each submit into an account update
 * request.
 */
package com.ixsalin.Easyke.features.profile

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.util.Patterns
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.asObservable
import com.ixsalin.Easyke.features.account.AccountApi
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.Parent
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject

class EmailUpdateViewModel
@Inject constructor(userManager: SessionManager, useCase: UpdateAccountUseCase) : BaseViewModel() {

    class Binding {
        val email = ObservableField<String>("")
        val isSaveEnabled = ObservableBoolean(false)
        val isLoading = ObservableBoolean(false)
    }

    val binding = Binding()

    private val submitInput = PublishRelay.create<Unit>()
    val saveResult: Observable<Unit>

    init {
        // The signed-in account must be a Parent, or the cast throws; a missing email pre-fills as
        // an empty string.
        val currentEmail = (userManager.account!! as Parent).email ?: ""
        binding.email.set(currentEmail)

        val emailInput = binding.email.asObservable("")
        // The unchanged address, or text that fails the platform email pattern, gives false.
        // distinctUntilChanged passes on only real changes of the flag.
        emailInput
                .map { Patterns.EMAIL_ADDRESS.matcher(it).matches() && it != currentEmail }
                .distinctUntilChanged()
                .subscribe(binding.isSaveEnabled::set)
                .addTo(disposables)

        // Each submit takes the latest typed email. A failure goes to errorRelay and ends only
        // that request, so saveResult stays alive, while isLoading stays true from subscription
        // until the request ends.
        saveResult = submitInput
                .withLatestFrom(emailInput) { _, value -> AccountApi.UpdateRequest(email = value) }
                .flatMap {
                    useCase.execute(AccountType.PARENT to it)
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
