/*
 * Puts a connectivity check in front of the password service calls. When the checker reports no
 * connection, each call returns a Completable that fails with Failure.NetworkConnection and never
 * reaches the service. Otherwise it returns the service's Completable, set to subscribe on the IO
 * scheduler.
 */
package com.ixsalin.Easyke.features.password

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface PasswordRepository {

    fun updatePassword(request: PasswordApi.UpdateRequest): Completable

    fun resetPassword(email: String): Completable

    class Network @Inject constructor(
        private val networkHandler: NetworkChecker,
        private val service: PasswordApiClient
    ) : PasswordRepository {

        override fun updatePassword(request: PasswordApi.UpdateRequest) =
            when (networkHandler.isNetworkAvailable()) {
                true -> service.updatePassword(request).subscribeOn(Schedulers.io())
                false -> Completable.error(Failure.NetworkConnection())
            }

        override fun resetPassword(email: String) = when (networkHandler.isNetworkAvailable()) {
            true -> service.resetPassword(email).subscribeOn(Schedulers.io())
            false -> Completable.error(Failure.NetworkConnection())
        }
    }
}
