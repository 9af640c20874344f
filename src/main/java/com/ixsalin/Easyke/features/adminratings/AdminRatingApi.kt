/*
 * Describes the HTTP endpoints for ratings as a Retrofit interface, and returns each call as an
 * RxJava Observable: a paged listing, the creation of a rating, and an update of one rating's
 * score and review.
 */
package com.ixsalin.Easyke.features.adminratings

import com.ixsalin.Easyke.models.AdminRating
import com.ixsalin.Easyke.models.PaginationResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AdminRatingApi {
    @GET(QUERY)
    fun getRatingsPage(@Query(PAGE) page: Int): Observable<PaginationResponse<AdminRating>>

    @POST(POST)
    fun postRating(@Body request: PostRequest): Observable<AdminRating>

    @PATCH(UPDATE)
    fun updateRating(@Path(ID) id: Long, @Body request: UpdateRequest): Observable<AdminRating>

    data class PostRequest(val parentId: Long, val teamId: String)
    data class UpdateRequest(val rating: Int, val review: String)

    companion object {
        private const val QUERY  = "/api/v1/admin-user/ratings"
        private const val POST   = "/api/v1/admin-user/ratings"
        // The {id} segment is filled from the id argument of updateRating, so id 42 gives
        // /api/v1/parent/ratings/42.
        private const val UPDATE = "/api/v1/parent/ratings/{id}"

        private const val ID   = "id"
        private const val PAGE = "page"
    }
}
