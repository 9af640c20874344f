/*
 * Kotlin function that forwards every Throwable it receives into the given PublishRelay.
 */
package com.ixsalin.Easyke.features.conversation

import com.jakewharton.rxrelay2.PublishRelay

class RelayErrorFunction(private val receiver: PublishRelay<Throwable>) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        receiver.accept(t)
    }
}
