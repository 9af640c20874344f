/*
 * Backs the login screen. Two-way bound text fields feed a combined stream that enables the login
 * button. Each submit tap takes the latest field values, runs the login use case and publishes the
 * wrapped result as LiveData. Logout clears the local session before the NIM session.
 */
package com.ixsalin.Easyke.features.login

import android.arch.lifecycle.LiveData
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.NIMSDK
import com.ixsalin.Easyke.core.Result
import com.ixsalin.Easyke.core.toLiveData
import com.ixsalin.Easyke.core.toResult
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.asObservable
import com.ixsalin.Easyke.core.util.toggle
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject

class LoginViewModel @Inject constructor(
    loginUseCase: LoginUseCase,
    private val userManager: SessionManager
) : BaseViewModel() {

    /**
     * Observable fields the layout binds to; username and password start empty, so login starts
     * disabled.
     */
    class Binding {
        val username = ObservableField("")
        val password = ObservableField("")
        val isPasswordVisible = ObservableBoolean(false)
        val isLoginEnabled = ObservableBoolean(false)
        val isLoading = ObservableBoolean(false)
    }

    val binding = Binding()

    /**
     * Each accepted Unit stands for one submit tap; a relay never sends an error or completion, so
     * this source never ends the login stream.
     */
    private val loginInput = PublishRelay.create<Unit>()
    val loginResult: LiveData<Result<Unit>>

    init {
        val parameters = Observables.combineLatest(
            binding.username.asObservable(""),
            binding.password.asObservable("")
        )

        // Enables login when both username and password is not empty
        parameters
            .map { it.first.isNotBlank() && it.second.isNotBlank() }
            .subscribe { binding.isLoginEnabled.set(it) }
            .addTo(disposables)

        // withLatestFrom pairs a tap with the current (username, password) and drops a tap that
        // comes before both fields have emitted. flatMap lets taps overlap, so two quick taps
        // start two logins. Results are buffered when turned into a Flowable.
        loginResult = loginInput
            .withLatestFrom(parameters)
            .map { LoginApi.Request(it.second.first, it.second.second) }
            .flatMap { loginUseCase.execute(it).toResult() }
            .toFlowable(BackpressureStrategy.BUFFER)
            .toLiveData()
    }

    fun submitLogin() {
        loginInput.accept(Unit)
    }

    fun togglePasswordVisibility() {
        binding.isPasswordVisible.toggle()
    }

    /**
     * Returns false and does nothing when appUser is null. Otherwise it clears the local session
     * before the NIM logout.
     */
    fun logout(): Boolean {
        return if (userManager.appUser == null) {
            false
        } else {
            userManager.logout()
            NIMSDK.getAuthService().logout()
            true
        }
    }
}
