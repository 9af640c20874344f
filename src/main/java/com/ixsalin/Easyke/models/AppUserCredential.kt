/*
 * Pairs an access token with the account identifier it authenticates.
 */
package com.ixsalin.Easyke.models

data class AppUserCredential(
        val accessToken: AccessToken,
        val accountIdentifier: AccountIdentifier
)
