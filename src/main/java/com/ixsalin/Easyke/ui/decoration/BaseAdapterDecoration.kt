/*
 * Gives item decorations a shared way to fetch the list's SectionedAdapter, so subclasses can ask
 * about sections while drawing or measuring.
 */
package com.ixsalin.Easyke.ui.decoration

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.ixsalin.Easyke.ui.adapter.SectionedAdapter

/**
 * Base decoration class for decoration that needs info from adapter.
 */
abstract class BaseAdapterDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    protected fun getSectionAdapter(parent: RecyclerView): SectionedAdapter {
        val adapter = parent.adapter
        // Throws IllegalStateException when any other adapter, or none, is attached.
        if (adapter !is SectionedAdapter) {
            throw IllegalStateException(
                    "Adapter $adapter is not instance of ${SectionedAdapter::class.java.canonicalName}")
        }
        return adapter
    }
}
