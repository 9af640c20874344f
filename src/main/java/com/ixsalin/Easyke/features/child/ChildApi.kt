/*
 * Declares the Retrofit GET call that loads a User from the parent user endpoint.
 */
package com.ixsalin.Easyke.features.child

import com.ixsalin.Easyke.models.User
import io.reactivex.Observable
import retrofit2.http.GET

interface ChildApi {
    @GET(ENDPOINT)
    fun getChild(): Observable<User>

    companion object {
        private const val ENDPOINT = "/api/v1/parent/user"
    }
}
