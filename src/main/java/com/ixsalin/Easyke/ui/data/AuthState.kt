package com.ixsalin.Easyke.ui.data

import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User

/**
 * The states without data are classes, not objects, so two instances are never equal; test them
 * with "is".
 */
sealed class AuthState {
    class SignedOutAuthState : AuthState()
    class AccountAuthState(val account: Account) : AuthState()
    class ParentAuthState(val parent: Parent) : AuthState()
    class UnknownAuthState : AuthState()
    class EmptyAuthState : AuthState()
    class UserAuthState(val user: User) : AuthState()
    /**
     * adminUser is private here, so unlike AdminAuthState it cannot be read.
     */
    class PendingAdminAuthState(private val adminUser: AdminUser) : AuthState()
    class AdminAuthState(val adminUser: AdminUser) : AuthState()
}
