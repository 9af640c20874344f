package com.ixsalin.Easyke.features.conversation

import com.jakewharton.rxrelay2.PublishRelay

/**
 * Same as RelayErrorFunction: the error reaches the relay as a value and never ends it.
 */
class RelayErrorFunction2(private val receiver: PublishRelay<Throwable>) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        receiver.accept(t)
    }
}
