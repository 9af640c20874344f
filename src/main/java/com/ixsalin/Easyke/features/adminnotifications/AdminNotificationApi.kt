/*
 * Declares the Retrofit endpoints for admin-user notifications: a paged GET that returns a page of
 * notifications, and a PATCH that sends a read timestamp for one notification by id.
 */
package com.ixsalin.Easyke.features.adminnotifications

import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.PaginationResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface AdminNotificationApi {
    @GET(QUERY)
    fun query(@Query(PAGE) page: Int): Observable<PaginationResponse<Notification>>

    @PATCH(UPDATE)
    fun update(@Path(ID) id: Long, @Body request: UpdateRequest): Observable<Notification>

    /**
     * The default is computed each time a request is built, in whole seconds: 5999 ms since the
     * epoch becomes 5 by integer division.
     */
    data class UpdateRequest(val lastReadAt: Long = System.currentTimeMillis() / 1000)

    private companion object {
        private const val QUERY = "/api/v1/admin-user/notifications"
        private const val UPDATE = "/api/v1/admin-user/notifications/{id}"
        private const val ID = "id"
        private const val PAGE = "page"
    }
}
