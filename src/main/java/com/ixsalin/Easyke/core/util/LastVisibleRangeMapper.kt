package com.ixsalin.Easyke.core.util

import android.support.v7.widget.LinearLayoutManager
import io.reactivex.functions.Function

/**
 * Pairs the last visible position with the total item count.
 */
object LastVisibleRangeMapper : Function<LinearLayoutManager, Pair<Int, Int>> {
    fun lastVisibleRange(it: LinearLayoutManager) =
        it.findLastVisibleItemPosition() to it.itemCount

    override fun apply(t: LinearLayoutManager): Pair<Int, Int> = lastVisibleRange(t)
}
