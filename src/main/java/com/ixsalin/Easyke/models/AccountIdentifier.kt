/*
 * Pairs an account type with an id and renders it as a lowercase key, for example ADMIN_USER and 7
 * give "adminuser-7", the form that Account.find parses.
 */
package com.ixsalin.Easyke.models

data class AccountIdentifier(
    val accountType: AccountType,
    val accountId: Long
) {
    val uniqueId: String
        get() = "%s-%d".format(accountType.value, accountId).toLowerCase()
}
