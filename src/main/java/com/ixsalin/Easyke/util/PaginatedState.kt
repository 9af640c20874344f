/*
 * Turns refresh and next-page triggers into a growing list of paged results. A refresh asks for
 * page 1, while a next-page trigger asks for the page number the last response announced and is
 * dropped until one has arrived. Triggers are also dropped while a request is in flight, because
 * each request marks the shared loading relay for its whole lifetime. Responses update the
 * next-page and loading relays, errors go to a separate relay and are then swallowed so the list
 * stream keeps running, and a scan folds pages into one list.
 */
package com.ixsalin.Easyke.util

import com.seldario.None
import com.seldario.Option
import com.seldario.rx.unwrapSome
import com.seldario.toOptional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.models.PaginationResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Outputs of create: the accumulated list, the (page, in-flight) pair and request errors.
 */
class PaginatedState<T>(
    val elements: Observable<List<T>>,
    val isLoading: Observable<Pair<Int, Boolean>>,
    val error: Observable<Throwable>,
    private val nextPage: Observable<Option<Int>>
) {
    companion object Factory {

        /**
         * Only the latest request parameters are used, and a trigger that arrives before
         * requestParams has emitted anything is dropped by withLatestFrom.
         */
        fun <T, RequestParams> create(
            requestParams: Observable<RequestParams>,
            request: (Int, RequestParams) -> Observable<PaginationResponse<T>>,
            refreshTrigger: Observable<Unit>,
            nextPageTrigger: Observable<Unit>
        ): PaginatedState<T> {
            // Starts as None, so a next-page trigger before any response is dropped by unwrapSome.
            val nextPage: BehaviorRelay<Option<Int>> = BehaviorRelay.createDefault(None)
            // The pair is (page number, in flight); starting as not loading lets the first trigger
            // through.
            val isLoading: BehaviorRelay<Pair<Int, Boolean>> = BehaviorRelay.createDefault(Pair(1, false))
            // Errors reach only subscribers present when they occur.
            val error: PublishRelay<Throwable> = PublishRelay.create()
            // elements is not shared, so each subscriber subscribes to the triggers itself and
            // issues its own requests, while all of them write to the same relays.
            val elements = refreshTrigger.map(ResetToFirstPage)
                .mergeWith(nextPageTrigger
                    .withLatestFrom(nextPage, BiFunction(::Pair))
                    .map(ExtractNextPage)
                    .unwrapSome()
                )
                .withLatestFrom(isLoading, BiFunction(::Pair))
                .filter(NotLoadingFilter)
                .map(ExtractPageNumber)
                .withLatestFrom(requestParams, BiFunction(::Pair))
                .flatMap(PageRequestMapper(request, nextPage, error, isLoading))
                .scan(emptyList()) { list: List<T>, response ->
                    if (response.pagination.currentPage == 1) {
                        // A first page replaces the list, so a refresh discards earlier pages.
                        response.data
                    }
                    else {
                        // Appends to a copy: [a, b] followed by a page 2 of [c] emits a new list
                        // [a, b, c] and leaves the earlier emission untouched.
                        list.toMutableList().apply {
                            addAll(response.data)
                        }
                    }
                }
            return PaginatedState(elements, isLoading, error, nextPage)
        }
    }

    /**
     * The inner pair comes from isLoading, so its second value is the in-flight flag.
     */
    private object NotLoadingFilter : Predicate<Pair<Int, Pair<Int, Boolean>>> {
        override fun test(it: Pair<Int, Pair<Int, Boolean>>): Boolean = !it.second.second
    }

    private object ExtractNextPage : Function<Pair<Unit, Option<Int>>, Option<Int>> {
        override fun apply(it: Pair<Unit, Option<Int>>): Option<Int> = it.second
    }

    private object ExtractPageNumber : Function<Pair<Int, Pair<Int, Boolean>>, Int> {
        override fun apply(it: Pair<Int, Pair<Int, Boolean>>): Int = it.first
    }

    private object ResetToFirstPage : Function<Unit, Int> {
        override fun apply(it: Unit): Int = 1
    }

    private class PageRequestMapper<T, RequestParams>(
        private val request: (Int, RequestParams) -> Observable<PaginationResponse<T>>,
        private val nextPage: BehaviorRelay<Option<Int>>,
        private val error: PublishRelay<Throwable>,
        private val isLoading: BehaviorRelay<Pair<Int, Boolean>>
    ) : Function<Pair<Int, RequestParams>, ObservableSource<PaginationResponse<T>>> {
        /**
         * The loading flag is set when flatMap subscribes, so a trigger arriving afterwards is
         * filtered out; doFinally clears it on completion, error or disposal. observeOn moves
         * relay updates onto the main thread, and the error is published before being replaced by
         * an empty stream, so one failed page never ends elements.
         */
        override fun apply(pair: Pair<Int, RequestParams>): ObservableSource<PaginationResponse<T>> =
            request(pair.first, pair.second)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { nextPage.accept(it.pagination.nextPage.toOptional()) }
                .doOnError { error.accept(it) }
                .doOnSubscribe { isLoading.accept(Pair(pair.first, true)) }
                .doFinally { isLoading.accept(Pair(pair.first, false)) }
                .onErrorResumeNext(Observable.empty())
    }

}
