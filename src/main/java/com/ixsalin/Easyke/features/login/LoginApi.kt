/*
 * Declares the Retrofit login endpoint, a POST that sends the username and password as the request
 * body. The response pairs the user with an access token, and the two together give a credential.
 */
package com.ixsalin.Easyke.features.login

import com.ixsalin.Easyke.models.AccessToken
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.models.AppUserCredential
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApi {
    @POST(LOGIN)
    fun login(@Body request: Request): Observable<Response>

    data class Request(val username: String, val password: String)

    data class Response(val appUser: AppUser,
                        val accessToken: AccessToken) {
        // This is computed on every read, building a new credential from the token and the user's
        // accountIdentifier.
        val credential get() = AppUserCredential(accessToken, appUser.accountIdentifier)
    }

    companion object {
        private const val LOGIN = "/api/v1/app-user/login"
    }
}
