/*
 * Holds exactly one of two values, Left or Right. fold runs only the function for the side
 * present, and the nullable accessors return null for the other side.
 */
package com.ixsalin.Easyke.core

sealed class Either<out L, out R> {

    inline fun <C> fold(ifLeft: (L) -> C, ifRight: (R) -> C): C =
            when (this) {
                is Left<L, R> -> ifLeft(left)
                is Right<L, R> -> ifRight(right)
            }

    val isLeft get() = this is Left<L, R>

    val isRight get() = this is Right<L, R>

    val leftOrNull get() = (this as? Left)?.left

    val rightOrNull get() = (this as? Right)?.right

    data class Left<out L, out R>(val left: L) : Either<L, R>()

    data class Right<out L, out R>(val right: R) : Either<L, R>()
}
