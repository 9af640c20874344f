/*
 * Holds the reset form state and turns submit taps into reset requests. Each email change enables
 * or disables submit by matching the platform email pattern. Each submit takes the latest email,
 * runs the use case on it and keeps the loading flag set while it runs. An error goes to the
 * inherited error relay and ends only that request, so the result stream keeps working.
 */
package com.ixsalin.Easyke.features.password

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.util.Patterns
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.util.asObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject

class PasswordResetViewModel @Inject constructor(
    useCase: ResetPasswordUseCase
) : BaseViewModel() {

    val binding = Binding()
    private val submitInput = PublishRelay.create<Unit>()
    val result: Observable<Unit>

    init {
        val parameter = binding.email.asObservable("")

        parameter
            .map { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
            .subscribe { binding.isSubmitEnabled.set(it) }
            .addTo(disposables)

        // Each submit uses the latest entered email.
        result = submitInput
            .withLatestFrom(parameter)
            .flatMap {
                // Because this is a flatMap, a second submit while a request is running starts
                // another request and does not replace the first.
                useCase.execute(it.second)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { errorRelay.accept(it) }
                    .doOnSubscribe { binding.isLoading.set(true) }
                    .doFinally { binding.isLoading.set(false) }
                    .onErrorResumeNext(Observable.empty())
            }
    }

    fun submit() {
        submitInput.accept(Unit)
    }

    class Binding {

        val email = ObservableField<String>("")
        val isSubmitEnabled = ObservableBoolean(false)
        val isLoading = ObservableBoolean(false)
    }
}
