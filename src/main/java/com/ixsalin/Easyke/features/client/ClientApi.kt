/*
 * Declares the Retrofit GET endpoint that returns the client list as an Observable of users.
 */
package com.ixsalin.Easyke.features.client

import com.ixsalin.Easyke.models.User
import io.reactivex.Observable
import retrofit2.http.GET

interface ClientApi {

    companion object {
        private const val ENDPOINT = "/api/v1/admin-user/clients"
    }

    @GET(ENDPOINT)
    fun getClients(): Observable<List<User>>

}
