package com.seldario

/**
 * Sealed, so every Option is either Some or None; unwrap gives null only for None.
 */
sealed class Option<out T: Any> {
    abstract fun unwrap(): T?
    companion object
}
