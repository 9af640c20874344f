/*
 * Network is the injectable LoginRepository. It checks connectivity before calling LoginApiImpl,
 * so a login without a network fails at once with a connection failure. Otherwise the call is
 * subscribed on the RxJava io scheduler.
 */
package com.ixsalin.Easyke.features.login

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface LoginRepository {
    fun login(request: LoginApi.Request): Observable<LoginApi.Response>

    class Network
    @Inject constructor(private val networkHandler: NetworkChecker,
                        private val service: LoginApiImpl) : LoginRepository {
        override fun login(request: LoginApi.Request): Observable<LoginApi.Response> {
            return when {
                // Without a network the error is emitted at subscription, and the service is never
                // called.
                !networkHandler.isNetworkAvailable() -> Observable.error(Failure.NetworkConnection())
                else -> service.login(request)
                        .subscribeOn(Schedulers.io())
            }
        }
    }
}
