/*
 * Declares the Retrofit endpoints for reading notifications page by page and for marking one as
 * read. Listing goes either to the current user's path or to a given user's path. Marking read is
 * a PATCH whose body carries a lastReadAt timestamp. Each call returns an RxJava Observable.
 */
package com.ixsalin.Easyke.features.usernotifications

import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.PaginationResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface UserNotificationApi {
    @GET(QUERY)
    fun queryNotifications(@Query(PAGE) page: Int): Observable<PaginationResponse<Notification>>

    @GET(QUERY_USER)
    fun queryUserNotifications(@Path(USER_ID) userId: Long,
            @Query(PAGE) page: Int): Observable<PaginationResponse<Notification>>

    @PATCH(UPDATE)
    fun updateNotification(@Path(ID) notificationId: Long, @Body request: UpdateRequest): Observable<Notification>

    // lastReadAt is in seconds since the epoch
    data class UpdateRequest(val lastReadAt: Long = System.currentTimeMillis() / 1000)

    companion object {
        private const val ID = "id"
        private const val USER_ID = "user_id"
        private const val PAGE = "page"
        private const val QUERY = "/api/v1/user/notifications"
        // The {user_id} placeholder is filled from the userId argument of queryUserNotifications.
        private const val QUERY_USER = "/api/v1/users/{$USER_ID}/notifications"
        private const val UPDATE = "/api/v1/user/notifications/{$ID}"
    }
}
