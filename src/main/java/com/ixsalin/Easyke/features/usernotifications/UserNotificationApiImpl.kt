/*
 * Serves the notification API as an injectable singleton by forwarding each call, with its
 * arguments unchanged, to a Retrofit-generated implementation of the same interface.
 */
package com.ixsalin.Easyke.features.usernotifications

import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.PaginationResponse
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
class UserNotificationApiImpl @Inject constructor(
    retrofit: Retrofit
): UserNotificationApi {

    /**
     * Built on first use rather than at injection, so the Retrofit proxy is created once per
     * instance and shared by all three methods.
     */
    private val impl: UserNotificationApi by lazy {
        retrofit.create(UserNotificationApi::class.java)
    }

    override fun queryNotifications(page: Int): Observable<PaginationResponse<Notification>> {
        return impl.queryNotifications(page)
    }

    override fun queryUserNotifications(
        userId: Long,
        page: Int
    ): Observable<PaginationResponse<Notification>> {
        return impl.queryUserNotifications(userId, page)
    }

    override fun updateNotification(
        notificationId: Long,
        request: UserNotificationApi.UpdateRequest
    ): Observable<Notification> {
        return impl.updateNotification(notificationId, request)
    }
}
