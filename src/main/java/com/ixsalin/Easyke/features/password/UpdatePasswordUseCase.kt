/*
 * Sends the update request through PasswordRepository and turns the Completable into an Observable
 * that emits one Unit on success, so callers can react to it.
 */
package com.ixsalin.Easyke.features.password

import com.ixsalin.Easyke.core.usecase.UseCase
import io.reactivex.Observable
import javax.inject.Inject

class UpdatePasswordUseCase @Inject constructor(
    private val passwordRepository: PasswordRepository
) : UseCase<PasswordApi.UpdateRequest, Unit>() {
    override fun execute(params: PasswordApi.UpdateRequest) = passwordRepository.updatePassword(params)
        .andThen(Observable.just(Unit))
}
