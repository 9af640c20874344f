/*
 * Implements AdminRatingApi by passing each call straight to a Retrofit-generated implementation,
 * so callers can inject one shared singleton that satisfies the interface.
 */
package com.ixsalin.Easyke.features.adminratings

import com.ixsalin.Easyke.models.AdminRating
import com.ixsalin.Easyke.models.PaginationResponse
import io.reactivex.Observable
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AdminRatingApiClient @Inject constructor(retrofit: Retrofit) : AdminRatingApi {
    /**
     * Retrofit builds the proxy on the first call to any method, not at injection time.
     */
    private val impl by lazy { retrofit.create(AdminRatingApi::class.java) }
    override fun getRatingsPage(page: Int): Observable<PaginationResponse<AdminRating>> = impl.getRatingsPage(page)
    override fun postRating(request: AdminRatingApi.PostRequest): Observable<AdminRating> = impl.postRating(request)
    override fun updateRating(id: Long, request: AdminRatingApi.UpdateRequest): Observable<AdminRating> = impl.updateRating(id, request)
}
