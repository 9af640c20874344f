/*
 * Keeps only the Some emissions of an Option stream and emits their values, dropping every None.
 */
package com.seldario.rx

import com.seldario.Option
import com.seldario.Some
import io.reactivex.Observable

@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<out Option<T>>.unwrapSome() : Observable<T> {
    return this.ofType(Some::class.java as Class<Some<T>>)
            .map { it.value }
}
