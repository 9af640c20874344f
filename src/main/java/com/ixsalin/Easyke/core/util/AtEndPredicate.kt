package com.ixsalin.Easyke.core.util

import io.reactivex.functions.Predicate

object AtEndPredicate : Predicate<Pair<Int, Int>> {
    /**
     * An empty list (count 0) never counts as at the end.
     */
    fun isAtEnd(it: Pair<Int, Int>) = it.second != 0 && it.first == it.second - 1

    override fun test(it: Pair<Int, Int>) = isAtEnd(it)
}
