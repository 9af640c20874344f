/*
 * Tests whether a (position, count) pair is the last item, e.g. (4, 5); count 0 always fails.
 */
package com.ixsalin.Easyke.core.util

import io.reactivex.functions.Predicate

object AtEndPredicate : Predicate<Pair<Int, Int>> {
    fun isAtEnd(range: Pair<Int, Int>) = range.second != 0 && range.first == range.second - 1

    override fun test(range: Pair<Int, Int>) = isAtEnd(range)
}
