package com.jakewharton.rxbinding2.a

import io.reactivex.functions.Function

/**
 * Maps every item to Unit, dropping its value.
 */
object c_2 : Function<Any, Unit> {
    override fun apply(value: Any) {}
}
