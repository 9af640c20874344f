/*
 * Drops the (position, count) pair and yields Unit, so reachedTop carries no data.
 */
package com.ixsalin.Easyke.core.util

import io.reactivex.functions.Function

object IgnoreTopRange : Function<Pair<Int, Int>, Unit> {
    fun ignoreTopRange(range: Pair<Int, Int>) = Unit

    override fun apply(range: Pair<Int, Int>) = ignoreTopRange(range)
}
