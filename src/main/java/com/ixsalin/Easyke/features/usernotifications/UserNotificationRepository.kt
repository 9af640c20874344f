/*
 * Puts the notification endpoints behind a repository that checks connectivity before each call.
 * When offline, Network returns an Observable that fails with a NetworkConnection failure and does
 * not touch the service. Otherwise it makes the matching service call and subscribes to it on the
 * io scheduler.
 */
package com.ixsalin.Easyke.features.usernotifications

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.PaginationResponse
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

interface UserNotificationRepository {

    fun query(page: Int, userId: Long?): Observable<PaginationResponse<Notification>>
    fun update(id: Long, request: UserNotificationApi.UpdateRequest): Observable<Notification>

    class Network
    @Inject
    constructor(
            private val networkHandler: NetworkChecker,
            private val service: UserNotificationApiImpl
    ) : UserNotificationRepository {
        override fun query(page: Int, userId: Long?): Observable<PaginationResponse<Notification>> {
            // Connectivity is read once, when the Observable is built rather than when it is
            // subscribed. An Observable built while offline still fails even if the network comes
            // back before subscription.
            return when (networkHandler.isNetworkAvailable()) {
                false -> Observable.error(Failure.NetworkConnection())
                // A null userId selects the current user's list. Any non-null value, whatever it
                // is, goes to that user's path.
                true -> if (userId != null) {
                    service.queryUserNotifications(userId, page).subscribeOn(Schedulers.io())
                } else {
                    service.queryNotifications(page).subscribeOn(Schedulers.io())
                }
            }
        }

        override fun update(id: Long, request: UserNotificationApi.UpdateRequest): Observable<Notification> {
            return when (networkHandler.isNetworkAvailable()) {
                false -> Observable.error(Failure.NetworkConnection())
                // subscribeOn only moves the request off the caller's thread. Callers that touch
                // views must choose their own observe scheduler.
                true -> service.updateNotification(id, request)
                        .subscribeOn(Schedulers.io())
            }
        }
    }
}
