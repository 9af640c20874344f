/*
 * Lists the three account kinds with their names and maps a name back to its kind.
 */
package com.ixsalin.Easyke.models

enum class AccountType(val value: String) {
    ADMIN_USER("AdminUser"),
    PARENT("Parent"),
    USER("User");

    companion object {
        fun from(identifier: String): AccountType {
            // Lowercasing lets "AdminUser" and "adminuser" both match. An unknown name throws
            // instead of returning null.
            return when (identifier.toLowerCase()) {
                "adminuser" -> ADMIN_USER
                "parent" -> PARENT
                "user" -> USER

                else -> throw IllegalArgumentException(("Cannot find matching enum " +
                    "for identifier <%s> in AccountType").format(identifier))
            }
        }
    }
}
