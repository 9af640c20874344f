package com.ixsalin.Easyke.features.parentupdates

import com.ixsalin.Easyke.models.PaginationResponse
import com.ixsalin.Easyke.models.ParentUpdate
import io.reactivex.o
import okhttp3.MultipartBody
import retrofit2.b.l
import retrofit2.b.n
import retrofit2.b.q
import retrofit2.b.s
import retrofit2.b.t

interface ParentUpdateApi {

    companion object {
        /**
         * These values must match the {parent_id} and {id} placeholders in the paths below, or the
         * path parameters will not be filled in.
         */
        private const val PARENT_ID = "parent_id"
        private const val ID = "id"
        private const val TIMESTAMP = "timestamp"
        private const val PAGE = "page"

        /**
         * Paths under /parent/ take no parent id, unlike those under /parents/{parent_id}/.
         */
        private const val QUERY = "/api/v1/parent/updates"
        private const val QUERY_PARENT = "/api/v1/parents/{parent_id}/updates"
        private const val QUERY_AFTER = "/api/v1/parent/updates/after"
        private const val CONTENT = "/api/v1/parents/{parent_id}/updates/{id}/content"
        private const val POST = "/api/v1/parents/{parent_id}/updates"
        private const val UPDATE = "/api/v1/parent/updates/{id}"
        /**
         * EDIT and DELETE share one path, as do QUERY_PARENT and POST, so only each method's
         * annotation tells the calls apart.
         */
        private const val EDIT = "/api/v1/parents/{parent_id}/updates/{id}"
        private const val DELETE = "/api/v1/parents/{parent_id}/updates/{id}"
        private const val UPLOAD = "/api/v1/parent-update-images"
    }

    // Defaults to the current time in seconds.
    data class UpdateRequest(
        val lastReadAt: Long = System.currentTimeMillis() / 1000
    )

    @retrofit2.b.f(a = QUERY)
    fun queryUpdates(@t(a = PAGE) page: Int): o<PaginationResponse<ParentUpdate>>

    @retrofit2.b.f(a = QUERY_PARENT)
    fun queryParentUpdates(@s(a = PARENT_ID) parentId: Long, @t(a = PAGE) page: Int): o<PaginationResponse<ParentUpdate>>

    @retrofit2.b.f(a = QUERY_AFTER)
    fun queryUpdatesAfter(@t(a = TIMESTAMP) timestamp: Long): o<List<ParentUpdate>>

    @retrofit2.b.f(a = CONTENT)
    fun getContent(@s(a = PARENT_ID) parentId: Long, @s(a = ID) id: Long): o<ParentUpdate.Content>

    @retrofit2.b.o(a = POST)
    fun createParentUpdate(@s(a = PARENT_ID) parentId: Long, @retrofit2.b.a body: PostRequest): o<ParentUpdate>

    /**
     * The default lastReadAt is computed when UpdateRequest is built, and integer division drops
     * milliseconds: 1700000000999 ms becomes 1700000000.
     */
    @n(a = UPDATE)
    fun updateLastRead(@s(a = ID) id: Long, @retrofit2.b.a body: UpdateRequest): o<ParentUpdate>

    @n(a = EDIT)
    fun editParentUpdate(@s(a = PARENT_ID) parentId: Long, @s(a = ID) id: Long, @retrofit2.b.a body: PostRequest): o<ParentUpdate>

    @retrofit2.b.b(a = DELETE)
    fun deleteUpdate(@s(a = PARENT_ID) parentId: Long, @s(a = ID) id: Long): io.reactivex.b

    @l
    @retrofit2.b.o(a = UPLOAD)
    fun uploadImage(@q upload: MultipartBody.Part): o<ParentUpdate.Image>

    data class PostRequest(
        val category: String,
        val title: String,
        val content: String,
        val images: List<Long>
    )

}
