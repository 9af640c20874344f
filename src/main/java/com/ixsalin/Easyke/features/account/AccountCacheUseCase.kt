/*
 * Provides building blocks for account use cases that take an AccountType and produce an Account.
 * It holds identity functions for each concrete account model and a consumer that writes each
 * account it receives into the session.
 */
package com.ixsalin.Easyke.features.account

import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.usecase.UseCase
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

abstract class AccountCacheUseCase : UseCase<AccountType, Account>() {

    /**
     * Returns its input unchanged, for use wherever an RxJava Function of this exact type is
     * required.
     */
    object UserIdentity : Function<User, User> {
        override fun apply(it: User) = it
    }

    object ParentIdentity : Function<Parent, Parent> {
        override fun apply(it: Parent) = it
    }

    object AdminUserIdentity : Function<AdminUser, AdminUser> {
        override fun apply(it: AdminUser) = it
    }

    // Stores each received account in the session
    private inner class AccountSaver : Consumer<Account> {
        override fun accept(t: Account) {
            userManager.saveAccount(t)
        }
    }

    /**
     * AccountSaver reads this field. Because it is lateinit, it must be assigned before any
     * account is accepted, or accept throws UninitializedPropertyAccessException.
     */
    private lateinit var userManager: SessionManager

}
