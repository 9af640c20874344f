/*
 * Holds the password form as observable fields for data binding and turns them into Rx streams.
 * The latest values of the three fields decide whether save is enabled. Each submit call sends the
 * current and new passwords through UpdatePasswordUseCase. Loading is flagged while a request
 * runs, and failures go to errorRelay.
 */
package com.ixsalin.Easyke.features.password

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.util.asObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject

class PasswordUpdateViewModel @Inject constructor(useCase: UpdatePasswordUseCase) : BaseViewModel() {
    class Binding {
        val currentPassword = ObservableField("")
        val newPassword = ObservableField("")
        val newPasswordConfirmation = ObservableField("")
        val isSaveEnabled = ObservableBoolean()
        val isLoading = ObservableBoolean()
    }

    val binding = Binding()
    private val submitInput = PublishRelay.create<Unit>()
    val result: Observable<Unit>

    init {
        val parameters = Observables.combineLatest(
                binding.currentPassword.asObservable(""),
                binding.newPassword.asObservable(""),
                binding.newPasswordConfirmation.asObservable(""))

        // Save is enabled only when all three fields are non-blank, the new password has at least
        // six characters and the confirmation matches it, so "abc123" twice passes while "abc12"
        // twice fails.
        parameters.map {
            it.first.isNotBlank() &&
                    it.second.isNotBlank() &&
                    it.third.isNotBlank() &&
                    it.second.length >= 6 &&
                    it.second == it.third
        }
                .distinctUntilChanged()
                .subscribe(binding.isSaveEnabled::set)
                .addTo(disposables)

        // The request only runs while something subscribes to result, and each extra subscriber
        // would send its own request for every submit.
        result = submitInput
                .withLatestFrom(parameters) { _, (currentPassword, newPassword) -> PasswordApi.UpdateRequest(currentPassword, newPassword) }
                .flatMap {
                    useCase.execute(it)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(errorRelay)
                            .doOnSubscribe { binding.isLoading.set(true) }
                            .doFinally { binding.isLoading.set(false) }
                            .onErrorResumeNext(Observable.empty())
                }
    }

    fun submit() = submitInput.accept(Unit)
}
