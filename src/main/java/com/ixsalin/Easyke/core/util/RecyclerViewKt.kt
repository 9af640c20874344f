/*
 * Turns RecyclerView scroll events into Flowable signals for reaching the last or first item of a
 * linear list while scrolling can still continue that way.
 */
package com.ixsalin.Easyke.core.util

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Each access builds a new chain; non-linear layouts are dropped, and distinctUntilChanged lets it
 * fire once per item count, e.g. (19, 20) once, then (39, 40) after more items load.
 */
val RecyclerView.reachedBottom: Flowable<Unit>
    get() = RxRecyclerView.scrollEvents(this)
        .filter(CanScrollDownPredicate)
        .map(ScrollEventLayoutManager)
        .ofType(LinearLayoutManager::class.java)
        .map(LastVisibleRangeMapper)
        .filter(AtEndPredicate)
        .distinctUntilChanged()
        .map(IgnoreBottomRange)
        .toFlowable(BackpressureStrategy.DROP)

/**
 * Same chain toward the top; since the pair is always (0, count), it fires again only when the
 * count changes.
 */
val RecyclerView.reachedTop: Flowable<Unit>
    get() = RxRecyclerView.scrollEvents(this)
        .filter(CanScrollUpPredicate)
        .map(ScrollUpLayoutManager)
        .ofType(LinearLayoutManager::class.java)
        .map(FirstVisibleRangeMapper)
        .filter(AtTopPredicate)
        .distinctUntilChanged()
        .map(IgnoreTopRange)
        .toFlowable(BackpressureStrategy.DROP)
