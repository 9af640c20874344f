/*
 * Implements PasswordApi by forwarding each call to an implementation of the same interface that
 * Retrofit generates on first use and keeps for the singleton's lifetime.
 */
package com.ixsalin.Easyke.features.password

import io.reactivex.Completable
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PasswordApiClient @Inject constructor(
        retrofit: Retrofit
) : PasswordApi {
    private val impl by lazy { retrofit.create(PasswordApi::class.java) }

    override fun updatePassword(request: PasswordApi.UpdateRequest): Completable = impl.updatePassword(request)

    override fun resetPassword(email: String): Completable = impl.resetPassword(email)
}
