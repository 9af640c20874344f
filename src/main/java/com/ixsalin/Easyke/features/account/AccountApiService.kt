/*
 * Exposes the account endpoints as one injectable singleton that forwards every call to a
 * Retrofit-generated implementation of AccountApi.
 */
package com.ixsalin.Easyke.features.account

import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User
import io.reactivex.Observable
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountApiService @Inject constructor(retrofit: Retrofit) : AccountApi {

    /**
     * The proxy is built on first use, so it is created once per instance and only when some call
     * needs it. Kotlin's lazy delegate is synchronized by default.
     */
    private val impl: AccountApi by lazy {
        retrofit.create(AccountApi::class.java)
    }

    /**
     * Each override passes straight through and returns the proxy's Observable unchanged, with no
     * scheduler applied.
     */
    override fun getUser(): Observable<User> = impl.getUser()

    override fun getAdminUser(): Observable<AdminUser> = impl.getAdminUser()

    override fun getParent(): Observable<Parent> = impl.getParent()

    override fun updateUser(request: AccountApi.UpdateRequest): Observable<User> = impl.updateUser(request)

    override fun updateAdminUser(request: AccountApi.UpdateRequest): Observable<AdminUser> = impl.updateAdminUser(request)

    override fun updateParent(request: AccountApi.UpdateRequest): Observable<Parent> = impl.updateParent(request)
}
