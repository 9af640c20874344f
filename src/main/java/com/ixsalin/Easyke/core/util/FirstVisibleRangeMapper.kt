package com.ixsalin.Easyke.core.util

import android.support.v7.widget.LinearLayoutManager
import io.reactivex.functions.Function

/**
 * Pairs the first visible position with the total item count.
 */
object FirstVisibleRangeMapper : Function<LinearLayoutManager, Pair<Int, Int>> {
    fun firstVisibleRange(it: LinearLayoutManager) =
        it.findFirstVisibleItemPosition() to it.itemCount

    override fun apply(t: LinearLayoutManager) = firstVisibleRange(t)

}
