/*
 * Maps a LinearLayoutManager to (last visible position, item count) for AtEndPredicate; with 20
 * items and the last showing it yields (19, 20).
 */
package com.ixsalin.Easyke.core.util

import android.support.v7.widget.LinearLayoutManager
import io.reactivex.functions.Function

object LastVisibleRangeMapper : Function<LinearLayoutManager, Pair<Int, Int>> {
    fun lastVisibleRange(layoutManager: LinearLayoutManager) =
        layoutManager.findLastVisibleItemPosition() to layoutManager.itemCount

    override fun apply(layoutManager: LinearLayoutManager): Pair<Int, Int> = lastVisibleRange(layoutManager)
}
