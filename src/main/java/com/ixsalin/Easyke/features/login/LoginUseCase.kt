/*
 * Turns a login request into a signed-in session. The repository call runs first and the NIM auth
 * service login follows. Only after both succeed is the session manager updated on the main
 * thread, and each success is emitted as Unit.
 */
package com.ixsalin.Easyke.features.login

import com.netease.nimlib.sdk.auth.AuthService
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.usecase.UseCase
import com.ixsalin.Easyke.core.util.login
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class LoginUseCase @Inject constructor(
    private val repository: LoginRepository,
    private val authService: AuthService,
    private val userManager: SessionManager
) : UseCase<LoginApi.Request, Unit>() {

    override fun execute(params: LoginApi.Request): Observable<Unit> {
        // An error from the repository or the NIM login ends the stream before the session manager
        // is touched.
        return repository.login(params)
            .flatMap { response ->
                // Performs NIM login before updating the user manager.
                authService.login(response.appUser).map { response }.toObservable()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { userManager.login(it.appUser, it.credential) }
            .map { Unit }
    }
}
