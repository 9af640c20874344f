/*
 * The single empty Option; unwrap gives null and it prints as None.
 */
package com.seldario

object None : Option<Nothing>() {
    override fun unwrap(): Nothing? = null
    override fun toString() = "None"
}
