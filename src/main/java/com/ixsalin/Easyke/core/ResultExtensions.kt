/*
 * Extension helpers that bridge RxJava streams to Result wrapping and to LiveData.
 */
package com.ixsalin.Easyke.core

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.LiveDataReactiveStreams
import android.support.annotation.CheckResult
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import org.reactivestreams.Publisher

@Suppress("UNCHECKED_CAST")
@CheckResult
fun <T> Observable<T>.toResult(): Observable<Result<T>> {
    // The cast holds because ResultComposer only wraps items and never reads their type.
    return compose(ResultComposer as ObservableTransformer<T, Result<T>>)
}

/**
 * A publisher error is rethrown on the main thread.
 */
fun <T> Publisher<T>.toLiveData(): LiveData<T> {
    return LiveDataReactiveStreams.fromPublisher(this)
}
