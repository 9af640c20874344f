/*
 * Resets the password through PasswordRepository for the given address and emits one Unit when
 * that finishes; errors pass through unchanged.
 */
package com.ixsalin.Easyke.features.password

import com.ixsalin.Easyke.core.usecase.UseCase
import io.reactivex.Observable
import javax.inject.Inject

class ResetPasswordUseCase @Inject constructor(
    private val passwordRepository: PasswordRepository
) : UseCase<String, Unit>() {
    override fun execute(params: String) = passwordRepository.resetPassword(params).andThen(Observable.just(Unit))
}
