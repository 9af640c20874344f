/*
 * Declares the Retrofit calls for password changes: a PATCH whose body carries the current and new
 * password, and a DELETE on the same path that sends the email as a query parameter.
 */
package com.ixsalin.Easyke.features.password

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.Query

interface PasswordApi {

    @PATCH(ENDPOINT)
    fun updatePassword(@Body request: UpdateRequest): Completable

    @DELETE(ENDPOINT)
    fun resetPassword(@Query(EMAIL) email: String): Completable

    data class UpdateRequest(
        val currentPassword: String,
        val newPassword: String
    )

    companion object {

        private const val ENDPOINT = "/api/v1/app-user/password"
        private const val EMAIL = "email"
    }
}
