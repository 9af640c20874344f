/*
 * Adapts a Kotlin lambda to the nimlib Observer interface, passing each event unchanged.
 */
package com.ixsalin.Easyke.core.util

import com.netease.nimlib.sdk.Observer

internal class FunctionObserver(private val callback: (Any?) -> Unit) : Observer<Any> {
    override fun onEvent(event: Any?) {
        callback(event)
    }
}
