/*
 * Option holding a non-null value; equality and hash code follow the wrapped value, so Some(1)
 * equals Some(1).
 */
package com.seldario

class Some<out T: Any>(val value: T): Option<T>() {
    override fun unwrap(): T? = value
    override fun toString() = "Some($value)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Some<*> && this.value == other.value) return true
        return false
    }

    override fun hashCode(): Int = this.value.hashCode()
}
