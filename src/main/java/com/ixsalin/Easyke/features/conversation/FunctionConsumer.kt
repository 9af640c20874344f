package com.ixsalin.Easyke.features.conversation

import io.reactivex.functions.Consumer

/** Consumes rx2 event with a function */
internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    /**
     * Forwards every event, including null, unchanged to the wrapped function.
     */
    override fun accept(t: Any?) {
        function(t)
    }
}
