/*
 * Declares the HTTP endpoints for parent updates as a Retrofit interface, and every call returns
 * an RxJava Observable or Completable. The path templates are constants in the companion object,
 * and the @Path arguments fill their {parent_id} and {id} placeholders. Routes under /parent/ take
 * no parent id, while routes under /parents/{parent_id}/ need one. Create and edit send the same
 * PostRequest body.
 */
package com.ixsalin.Easyke.features.parentupdates

import com.ixsalin.Easyke.models.PaginationResponse
import com.ixsalin.Easyke.models.ParentUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ParentUpdateApi {

    companion object {
        private const val PARENT_ID = "parent_id"
        private const val ID = "id"
        private const val TIMESTAMP = "timestamp"
        private const val PAGE = "page"

        private const val QUERY = "/api/v1/parent/updates"
        private const val QUERY_PARENT = "/api/v1/parents/{parent_id}/updates"
        private const val QUERY_AFTER = "/api/v1/parent/updates/after"
        private const val CONTENT = "/api/v1/parents/{parent_id}/updates/{id}/content"
        private const val POST = "/api/v1/parents/{parent_id}/updates"
        private const val UPDATE = "/api/v1/parent/updates/{id}"
        /**
         * EDIT and DELETE use the same path, so only the PATCH or DELETE method tells the two
         * calls apart.
         */
        private const val EDIT = "/api/v1/parents/{parent_id}/updates/{id}"
        private const val DELETE = "/api/v1/parents/{parent_id}/updates/{id}"
        private const val UPLOAD = "/api/v1/parent-update-images"
    }

    // Defaults to the current time in seconds.
    data class UpdateRequest(
        val lastReadAt: Long = System.currentTimeMillis() / 1000
    )

    @GET(QUERY)
    fun queryUpdates(@Query(PAGE) page: Int): Observable<PaginationResponse<ParentUpdate>>

    @GET(QUERY_PARENT)
    fun queryParentUpdates(@Path(PARENT_ID) parentId: Long, @Query(PAGE) page: Int): Observable<PaginationResponse<ParentUpdate>>

    /**
     * Unlike the paged queries, this returns a plain list selected by a timestamp query parameter
     * rather than by a page number.
     */
    @GET(QUERY_AFTER)
    fun queryUpdatesAfter(@Query(TIMESTAMP) timestamp: Long): Observable<List<ParentUpdate>>

    @GET(CONTENT)
    fun getContent(@Path(PARENT_ID) parentId: Long, @Path(ID) id: Long): Observable<ParentUpdate.Content>

    @POST(POST)
    fun createParentUpdate(@Path(PARENT_ID) parentId: Long, @Body body: PostRequest): Observable<ParentUpdate>

    /**
     * The default lastReadAt is taken when the UpdateRequest is built, not when the request is
     * sent.
     */
    @PATCH(UPDATE)
    fun updateLastRead(@Path(ID) id: Long, @Body body: UpdateRequest): Observable<ParentUpdate>

    @PATCH(EDIT)
    fun editParentUpdate(@Path(PARENT_ID) parentId: Long, @Path(ID) id: Long, @Body body: PostRequest): Observable<ParentUpdate>

    @DELETE(DELETE)
    fun deleteUpdate(@Path(PARENT_ID) parentId: Long, @Path(ID) id: Long): Completable

    @Multipart
    @POST(UPLOAD)
    fun uploadImage(@Part upload: MultipartBody.Part): Observable<ParentUpdate.Image>

    data class PostRequest(
        val category: String,
        val title: String,
        val content: String,
        val images: List<Long>
    )

}
