/*
 * Puts the rating service calls behind a repository whose Network implementation checks
 * connectivity before each call. When the network is available, it forwards the call to the
 * injected service and moves the subscription onto the RxJava IO scheduler. Otherwise it returns
 * an Observable that fails at once with Failure.NetworkConnection, so callers handle being offline
 * through the same onError path as a failed request.
 */
package com.ixsalin.Easyke.features.adminratings

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.AdminRating
import com.ixsalin.Easyke.models.PaginationResponse
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface AdminRatingRepository {

    fun query(page: Int): Observable<PaginationResponse<AdminRating>>
    fun post(request: AdminRatingApi.PostRequest): Observable<AdminRating>
    fun update(id: Long, request: AdminRatingApi.UpdateRequest): Observable<AdminRating>

    class Network @Inject constructor(
        private val networkHandler: NetworkChecker,
        private val adminRatingService: AdminRatingApiClient
    ) : AdminRatingRepository {

        // Connectivity is read when query is called, not when the result is subscribed, so
        // resubscribing the returned Observable later reuses that first outcome; post and update
        // behave the same way.
        override fun query(page: Int): Observable<PaginationResponse<AdminRating>> =
            if (networkHandler.isNetworkAvailable()) {
                adminRatingService.getRatingsPage(page).subscribeOn(Schedulers.io())
            } else {
                Observable.error(Failure.NetworkConnection())
            }

        override fun post(request: AdminRatingApi.PostRequest): Observable<AdminRating> =
            if (networkHandler.isNetworkAvailable()) {
                adminRatingService.postRating(request).subscribeOn(Schedulers.io())
            } else {
                Observable.error(Failure.NetworkConnection())
            }

        override fun update(id: Long, request: AdminRatingApi.UpdateRequest): Observable<AdminRating> =
            if (networkHandler.isNetworkAvailable()) {
                adminRatingService.updateRating(id, request).subscribeOn(Schedulers.io())
            } else {
                Observable.error(Failure.NetworkConnection())
            }
    }
}
