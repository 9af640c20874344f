/*
 * Wraps the notification endpoints so that each call first checks connectivity. With a network,
 * the Retrofit call runs on the IO scheduler. Without one, the caller gets an error Observable
 * carrying Failure.NetworkConnection right away, and no request is made.
 */
package com.ixsalin.Easyke.features.adminnotifications

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.PaginationResponse
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface AdminNotificationRepository {
    fun query(page: Int): Observable<PaginationResponse<Notification>>

    fun update(id: Long, request: AdminNotificationApi.UpdateRequest): Observable<Notification>

    /**
     * Connectivity is checked when query or update is called, not when the returned Observable is
     * subscribed. A stored Observable therefore keeps the outcome of that earlier check.
     */
    class Network @Inject constructor(
            private val networkHandler: NetworkChecker,
            private val service: RetrofitAdminNotificationApi
    ) : AdminNotificationRepository {
        override fun query(page: Int): Observable<PaginationResponse<Notification>> =
                when (networkHandler.isNetworkAvailable()) {
                    true -> service.query(page).subscribeOn(Schedulers.io())
                    false -> Observable.error(Failure.NetworkConnection())
                }

        override fun update(id: Long, request: AdminNotificationApi.UpdateRequest): Observable<Notification> =
                when (networkHandler.isNetworkAvailable()) {
                    true -> service.update(id, request).subscribeOn(Schedulers.io())
                    false -> Observable.error(Failure.NetworkConnection())
                }
    }
}
