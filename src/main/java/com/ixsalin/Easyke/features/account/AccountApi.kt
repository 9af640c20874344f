/*
 * Declares the Retrofit contract for the signed-in user's account. Three GET/PATCH pairs all hit
 * the same path and differ only in which model, User, AdminUser or Parent, the response body is
 * parsed into. Callers pick the pair that matches the account type they expect.
 */
package com.ixsalin.Easyke.features.account

import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH

interface AccountApi {
    companion object {
        private const val ENDPOINT = "/api/v1/app-user/account"
    }

    @GET(ENDPOINT)
    fun getUser(): Observable<User>

    @PATCH(ENDPOINT)
    fun updateUser(@Body request: UpdateRequest): Observable<User>

    @GET(ENDPOINT)
    fun getAdminUser(): Observable<AdminUser>

    @PATCH(ENDPOINT)
    fun updateAdminUser(@Body request: UpdateRequest): Observable<AdminUser>

    @GET(ENDPOINT)
    fun getParent(): Observable<Parent>

    @PATCH(ENDPOINT)
    fun updateParent(@Body request: UpdateRequest): Observable<Parent>


    /**
     * Every field is optional and defaults to null, so a caller fills in only the values it means
     * to change.
     */
    data class UpdateRequest(
        val fullname: String? = null,
        val profile: String? = null,
        val email: String? = null,
        val secondaryPhone: String? = null
    )
}
