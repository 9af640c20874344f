/*
 * Defines how the child feature obtains a User. The Network implementation checks connectivity
 * first and only then calls the API client on the IO scheduler.
 */
package com.ixsalin.Easyke.features.child

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.User
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface ChildRepository {
    fun getChild(): Observable<User>

    class Network @Inject constructor(private val networkHandler: NetworkChecker, private val service: ChildApiClient) : ChildRepository {
        override fun getChild(): Observable<User> {
            // Connectivity is checked when getChild is called, not on subscribe, so a later
            // subscription reuses the earlier result.
            return if (networkHandler.isNetworkAvailable())
                service.getChild().subscribeOn(Schedulers.io())
            else
                Observable.error(Failure.NetworkConnection())
        }
    }
}
