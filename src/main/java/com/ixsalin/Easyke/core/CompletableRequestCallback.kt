/*
 * Adapts a NetEase request callback to an RxJava Completable, so success completes and drops its
 * value, a failure code errors as NetEaseException, and exceptions pass straight through.
 */
package com.ixsalin.Easyke.core

import com.netease.nimlib.sdk.RequestCallback
import io.reactivex.CompletableEmitter

class CompletableRequestCallback<T>(private val emitter: CompletableEmitter) : RequestCallback<T> {

    override fun onSuccess(param: T) {
        emitter.onComplete()
    }

    override fun onFailed(code: Int) {
        emitter.onError(NetEaseException(code))
    }

    override fun onException(exception: Throwable) {
        emitter.onError(exception)
    }
}
