/*
 * Passes a scroll event only while its RecyclerView can still scroll down (positive direction),
 * read at the moment of the event.
 */
package com.ixsalin.Easyke.core.util

import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Predicate

object CanScrollDownPredicate : Predicate<RecyclerViewScrollEvent> {
    fun canScrollDown(event: RecyclerViewScrollEvent) = event.view().canScrollVertically(1)

    override fun test(event: RecyclerViewScrollEvent) = canScrollDown(event)
}
