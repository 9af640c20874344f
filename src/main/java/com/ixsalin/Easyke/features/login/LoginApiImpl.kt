/*
 * Forwards each LoginApi call to a Retrofit-generated implementation, built lazily on first use
 * and then reused by this singleton.
 */
package com.ixsalin.Easyke.features.login

import io.reactivex.Observable
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoginApiImpl @Inject constructor(
    retrofit: Retrofit
) : LoginApi {

    private val impl: LoginApi by lazy {
        retrofit.create(LoginApi::class.java)
    }

    override fun login(request: LoginApi.Request): Observable<LoginApi.Response> {
        return impl.login(request)
    }
}
