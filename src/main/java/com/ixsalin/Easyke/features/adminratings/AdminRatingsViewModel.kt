/*
 * Holds the admin ratings screen state: a paginated list of ratings, plus rating summaries read
 * from the signed-in admin account. PaginatedState turns refresh and load-more signals from the
 * publish relays into page requests. Its loading state, errors and elements are forwarded into
 * behavior relays, which replay the latest value to views that subscribe later. Every subscription
 * is added to disposables, so all of them end together.
 */
package com.ixsalin.Easyke.features.adminratings

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.util.PaginatedState
import com.ixsalin.Easyke.models.AdminRating
import com.ixsalin.Easyke.models.AdminUser
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class AdminRatingsViewModel @Inject constructor(
    userManager: SessionManager,
    useCase: AdminRatingsUseCase
) : BaseViewModel() {
    /**
     * Publish relays do not replay, so a refresh or load-more reaches only the subscribers present
     * when it is accepted.
     */
    private val refreshRelay: PublishRelay<Unit> = PublishRelay.create<Unit>()
    private val loadMoreRelay: PublishRelay<Unit> = PublishRelay.create<Unit>()
    private val ratingsRelay = BehaviorRelay.create<List<AdminRating>>()
    private val loadingRelay = BehaviorRelay.create<Pair<Int, Boolean>>()
    private val averageRatingRelay = BehaviorRelay.create<Double>()
    private val numberOfRatingsRelay = BehaviorRelay.create<Int>()
    private val ratingCountsRelay = BehaviorRelay.create<List<Int>>()

    /**
     * Construction needs a signed-in account that is an AdminUser; otherwise the !! or the cast
     * throws here.
     */
    init {
        // The request parameters are one constant emission, so page requests differ only by their
        // page index.
        PaginatedState.create(
            requestParams = Observable.just(Unit),
            // Only the page index is needed to query a page
            request = { page, _ -> useCase.execute(page) },
            refreshTrigger = refreshRelay,
            nextPageTrigger = loadMoreRelay
        ).apply {
            isLoading.subscribe(loadingRelay).addTo(disposables)
            // errorRelay comes from BaseViewModel, so paging failures reach the shared error
            // stream.
            error.subscribe(errorRelay).addTo(disposables)
            elements.subscribe(ratingsRelay).addTo(disposables)
        }

        (userManager.account!! as AdminUser).run {
            // Records that are not yet loaded are skipped, so the three summary relays emit
            // nothing until a loaded account arrives.
            asFlowable<AdminUser>().filter { it.isLoaded() }.run {
                map { it.averageRating }.subscribe(averageRatingRelay).addTo(disposables)
                map { it.numberOfRatings() }.subscribe(numberOfRatingsRelay).addTo(disposables)
                // toList copies ratingCounts into a new list, so subscribers get a snapshot rather
                // than the account's own collection.
                map { it.ratingCounts.toList() }.subscribe(ratingCountsRelay).addTo(disposables)
            }
        }
    }

    fun refresh() {
        refreshRelay.accept(Unit)
    }

    fun loadMore() {
        loadMoreRelay.accept(Unit)
    }

    fun ratings(): Observable<List<AdminRating>> = ratingsRelay
    fun loadingState(): Observable<Pair<Int, Boolean>> = loadingRelay
    fun averageRating(): Observable<Double> = averageRatingRelay
    fun numberOfRatings(): Observable<Int> = numberOfRatingsRelay
    fun ratingCounts(): Observable<List<Int>> = ratingCountsRelay
}
