/*
 * Serves the client list from the network when a connection is reported, and otherwise returns an
 * Observable that fails with a network-connection error.
 */
package com.ixsalin.Easyke.features.client

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.User
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface ClientRepository {
    fun getClients(): Observable<List<User>>

    class Network @Inject constructor(
        private val networkHandler: NetworkChecker,
        private val service: ClientApiService) : ClientRepository {

        override fun getClients(): Observable<List<User>> =
            if(networkHandler.isNetworkAvailable()) {
                // The request and its emissions run on the IO scheduler unless the subscriber adds
                // observeOn.
                service.getClients().subscribeOn(Schedulers.io())
            } else {
                // Connectivity is checked when getClients is called, not on subscribe, so
                // reconnecting later does not retry this Observable.
                Observable.error(Failure.NetworkConnection())
            }

    }

}
