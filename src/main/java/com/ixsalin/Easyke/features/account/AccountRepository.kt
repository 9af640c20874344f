/*
 * Defines the account data source and its network-backed implementation. Before each call, Network
 * checks connectivity through NetworkChecker. When offline, it returns an Observable that fails
 * with Failure.NetworkConnection and never sends the request. When online, it delegates to
 * AccountApiService. The check runs when the method is called, not when the returned Observable is
 * subscribed, so a later subscription does not recheck connectivity.
 */
package com.ixsalin.Easyke.features.account

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface AccountRepository {
    fun getUser(): Observable<User>

    fun updateUser(request: AccountApi.UpdateRequest): Observable<User>
    fun updateAdminUser(request: AccountApi.UpdateRequest): Observable<AdminUser>
    fun updateParent(request: AccountApi.UpdateRequest): Observable<Parent>

    class Network @Inject constructor(
        private val networkHandler: NetworkChecker,
        private val service: AccountApiService
    ) : AccountRepository {

        override fun getUser(): Observable<User> {
            return when (networkHandler.isNetworkAvailable()) {
                // Only getUser moves the request onto the io scheduler here. The other methods
                // return the service Observable as is and leave threading to the caller, as
                // UpdateAccountUseCase does.
                true -> service.getUser().subscribeOn(Schedulers.io())
                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        // This method is not declared in AccountRepository, so it is reachable only through a
        // Network reference, as is getParent.
        fun getAdminUser(): Observable<AdminUser> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.getAdminUser()
                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        fun getParent(): Observable<Parent> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.getParent()
                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        override fun updateUser(request: AccountApi.UpdateRequest): Observable<User> {
            return when (networkHandler.isNetworkAvailable()) {
                // For example, with the network down, updateUser returns an Observable that
                // signals NetworkConnection through onError on subscription, and the PATCH is
                // never issued.
                true -> service.updateUser(request)
                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        override fun updateAdminUser(request: AccountApi.UpdateRequest): Observable<AdminUser> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.updateAdminUser(request)
                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        override fun updateParent(request: AccountApi.UpdateRequest): Observable<Parent> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.updateParent(request)
                false -> Observable.error(Failure.NetworkConnection())
            }
        }
    }
}
