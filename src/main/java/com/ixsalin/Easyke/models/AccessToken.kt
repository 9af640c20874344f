/*
 * Holds a session's access and refresh tokens with their expiry, and Gson reads the token string
 * from the access_token key.
 */
package com.ixsalin.Easyke.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class AccessToken(
    @SerializedName("access_token") val tokenString: String,

    val refreshToken: String,
    val expiresAt: Date) {
    fun isExpired(): Boolean {
        // The token still counts as valid in the exact millisecond of expiry.
        return System.currentTimeMillis() > expiresAt.time
    }
}
