/*
 * Maps a scroll event to the layout manager set on the scrolled RecyclerView; reachedBottom then
 * keeps only LinearLayoutManager via ofType.
 */
package com.ixsalin.Easyke.core.util

import android.support.v7.widget.RecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Function

object ScrollEventLayoutManager : Function<RecyclerViewScrollEvent, RecyclerView.LayoutManager?> {
    fun layoutManagerOf(event: RecyclerViewScrollEvent) = event.view().layoutManager

    override fun apply(event: RecyclerViewScrollEvent): RecyclerView.LayoutManager? = layoutManagerOf(event)
}
