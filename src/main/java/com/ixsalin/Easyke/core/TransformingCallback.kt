/*
 * Adapts a NetEase request callback to an RxJava Single. The success value is mapped through a
 * transformer before it is emitted, failure codes become NetEaseException, and exceptions pass
 * through.
 */
package com.ixsalin.Easyke.core

import com.netease.nimlib.sdk.RequestCallback
import io.reactivex.SingleEmitter

class TransformingCallback<In, Out>(private val emitter: SingleEmitter<Out>, private val transformer: (In) -> Out) : RequestCallback<In> {

    companion object {
        /**
         * create emits the value unchanged. A single shared identity object is cast to the needed
         * type, which holds because it returns its input.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> create(emitter: SingleEmitter<T>) = TransformingCallback(emitter, IdentityTransform as (T) -> T)

        private object IdentityTransform : (Any?) -> Any? {
            override fun invoke(value: Any?): Any? {
                return value
            }
        }
    }

    override fun onSuccess(param: In) {
        emitter.onSuccess(transformer(param))
    }

    override fun onFailed(code: Int) {
        emitter.onError(NetEaseException(code))
    }

    override fun onException(exception: Throwable) {
        emitter.onError(exception)
    }
}
