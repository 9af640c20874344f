package com.ixsalin.Easyke.core.util

import io.reactivex.functions.Predicate

object AtTopPredicate : Predicate<Pair<Int, Int>> {
    /**
     * An empty list (count 0) never counts as at the top.
     */
    fun isAtTop(it: Pair<Int, Int>) = it.second != 0 && it.first == 0

    override fun test(it: Pair<Int, Int>) = isAtTop(it)
}
