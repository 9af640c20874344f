/*
 * When subscribed, logs out of the NIM auth service, then clears the local session, emitting one
 * Unit and completing.
 */
package com.ixsalin.Easyke.features.logout

import com.netease.nimlib.sdk.auth.AuthService
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.usecase.UseCase
import io.reactivex.Observable
import javax.inject.Inject

class LogoutUseCase : UseCase<Unit, Unit>() {
    /**
     * Field injection: both must be set before the observable is subscribed, or access throws.
     */
    @Inject lateinit var authService: AuthService
    @Inject lateinit var userManager: SessionManager

    override fun execute(params: Unit): Observable<Unit> {
        return Observable.create {
            authService.logout()
            userManager.logout()
            it.onNext(Unit)
            it.onComplete()
        }
    }
}
