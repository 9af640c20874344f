/*
 * Adapts the rating repository to the UseCase contract, turning a page index into an observable
 * page of admin ratings.
 */
package com.ixsalin.Easyke.features.adminratings

import com.ixsalin.Easyke.core.usecase.UseCase
import com.ixsalin.Easyke.models.AdminRating
import com.ixsalin.Easyke.models.PaginationResponse
import io.reactivex.Observable
import javax.inject.Inject

class AdminRatingsUseCase @Inject constructor(private val repository: AdminRatingRepository)
    : UseCase<Int, PaginationResponse<AdminRating>>() {
    /**
     * There is no caching or mapping here, so errors and threading come from the repository's
     * query.
     */
    override fun execute(page: Int): Observable<PaginationResponse<AdminRating>> = repository.query(page)
}
