package com.seldario

/**
 * Sealed, so every Option is either Some or None; unwrap gives null only for None.
 */
sealed class Option<out T: Any> {
    abstract fun unwrap(): T?
    companion object
}

/**
 * Null becomes None; anything else is wrapped in Some.
 */
fun <T : Any> T?.toOptional(): Option<T> = if (this == null) None else Some(this)
