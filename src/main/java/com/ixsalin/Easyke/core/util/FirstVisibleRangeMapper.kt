/*
 * Maps a LinearLayoutManager to (first visible position, item count) for AtTopPredicate, e.g. (0,
 * 20) when the first of 20 items shows.
 */
package com.ixsalin.Easyke.core.util

import android.support.v7.widget.LinearLayoutManager
import io.reactivex.functions.Function

object FirstVisibleRangeMapper : Function<LinearLayoutManager, Pair<Int, Int>> {
    fun firstVisibleRange(layoutManager: LinearLayoutManager) =
        layoutManager.findFirstVisibleItemPosition() to layoutManager.itemCount

    override fun apply(layoutManager: LinearLayoutManager) = firstVisibleRange(layoutManager)

}
