/*
 * Tests whether a (position, count) pair is position 0 of a non-empty list.
 */
package com.ixsalin.Easyke.core.util

import io.reactivex.functions.Predicate

object AtTopPredicate : Predicate<Pair<Int, Int>> {
    fun isAtTop(range: Pair<Int, Int>) = range.second != 0 && range.first == 0

    override fun test(range: Pair<Int, Int>) = isAtTop(range)
}
