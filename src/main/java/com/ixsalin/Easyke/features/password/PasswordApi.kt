package com.ixsalin.Easyke.features.password

import io.reactivex.Completable
import retrofit2.b.a_2
import retrofit2.b.b_2
import retrofit2.b.n
import retrofit2.b.t

interface PasswordApi {

    @n(a = ENDPOINT)
    fun updatePassword(@a_2 request: UpdateRequest): Completable

    @b_2(a = ENDPOINT)
    fun resetPassword(@t(a = EMAIL) email: String): Completable

    data class UpdateRequest(
        val currentPassword: String,
        val newPassword: String
    )

    companion object {

        /**
         * Both calls use this same path; only the annotation on each method tells them apart.
         */
        private const val ENDPOINT = "/api/v1/app-user/password"
        private const val EMAIL = "email"
    }
}
