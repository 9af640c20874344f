/*
 * Lets any Observable become a stream of Result values; every element type shares one instance
 * through the unchecked cast in toResult.
 */
package com.ixsalin.Easyke.core

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

// Wraps items and errors into Result on the main thread, starting with Result.InProgress
object ResultComposer : ObservableTransformer<Any, Result<Any>> {
    /**
     * Order matters. onErrorReturn comes after map, so an upstream error becomes a final Failure
     * item and the stream completes without onError. startWith comes after observeOn, so
     * InProgress is emitted at once on the subscribing thread.
     */
    override fun apply(upstream: Observable<Any>): Observable<Result<Any>> {
        return upstream.map(ToSuccessResultMapper)
            .onErrorReturn(ToFailureResultMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(Result.InProgress)
    }

    private object ToSuccessResultMapper : Function<Any, Result<Any>> {
        override fun apply(t: Any): Result<Any> = Result.success(t)
    }

    private object ToFailureResultMapper : Function<Throwable, Result<Any>> {
        override fun apply(error: Throwable): Result<Any> = Result.failure(error.message ?: "unknown error", error)
    }
}
