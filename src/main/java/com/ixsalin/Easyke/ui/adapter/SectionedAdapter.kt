/*
 * Flattens a list of sections, each a list of items, into one run of RecyclerView positions.
 * Subclasses choose view types and holders from the section and row that a position maps to. Every
 * lookup walks the sections from the start, so its cost grows with the number of items before the
 * position. None of the section methods notify the adapter's observers, so callers must do that
 * after changing sections.
 */
package com.ixsalin.Easyke.ui.adapter

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.ixsalin.Easyke.core.util.inflateView
import com.ixsalin.Easyke.ui.holder.ItemViewHolder

abstract class SectionedAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    abstract fun getViewType(sectionPosition: SectionPosition): Int

    abstract fun createViewHolder(@LayoutRes viewType: Int, itemView: View): ItemViewHolder

    abstract fun isSectionHeader(position: Int): Boolean

    abstract fun isSectionFooter(position: Int): Boolean

    abstract fun isPlaceholder(position: Int): Boolean

    /**
     * Each element is a copy made in addSection.
     */
    private val sections: MutableList<List<Any?>> = ArrayList<List<Any?>>()

    /**
     * This returns the backing list itself, typed as read-only.
     */
    fun getSections(): List<List<Any?>> {
        return sections
    }

    fun clearSections() {
        sections.clear()
    }

    fun <T> addSection(section: List<T>) {
        // The copy keeps later changes to the caller's list out of the adapter until the list is
        // added again.
        sections.add(ArrayList(section))
    }

    fun <T> addSections(sections: List<List<T>>) {
        for (section in sections) {
            addSection(section)
        }
    }

    /**
     * A mutable cursor that starts at section 0, row 0 unless both are given.
     */
    class SectionPosition {
        var section = 0
            private set
        var row = 0
            private set

        constructor() {}
        constructor(section: Int, row: Int) {
            this.section = section
            this.row = row
        }

        fun nextRow() {
            ++row
        }

        fun nextSection() {
            // Each new section starts counting rows from 0.
            row = 0
            ++section
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(getSectionPosition(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return createViewHolder(
            viewType,
            parent.inflateView(viewType)
        )
    }

    override fun getItemCount(): Int {
        // Empty sections add 0 and never own a position.
        var count = 0
        for (section in sections) {
            count += section!!.size
        }
        return count
    }

    /**
     * Every recycled holder gets recycle called on it.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        // recycle runs on every holder that is recycled.
        holder.recycle()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A null item at a position throws here.
        holder.bind(getItemAt(position)!!)
    }

    fun getSectionSize(section: Int): Int {
        return sections[section]!!.size
    }

    fun getItem(sectionRow: SectionPosition): Any? {
        // A row past the section's end throws IndexOutOfBoundsException.
        return sections[sectionRow.section].get(sectionRow.row)
    }

    fun getItemAt(position: Int): Any? {
        return getItem(getSectionPosition(position))
    }

    fun isLastInSection(position: Int): Boolean {
        val sectionRow = getSectionPosition(position)
        return isLastInSection(sectionRow)
    }

    fun isLastInSection(sectionRow: SectionPosition): Boolean {
        val sectionSize = getSectionSize(sectionRow.section)
        // An empty section has size 0, so no row matches -1.
        return sectionRow.row == sectionSize - 1
    }

    // Maps a flat adapter position to its section and row within that section.
    fun getSectionPosition(position: Int): SectionPosition {
        // For example, with section sizes [2, 0, 3], position 2 passes rows 0 and 1 of section 0,
        // skips the empty section 1 and returns section 2, row 0.
        val sectionRow = SectionPosition()
        var i = 0
        for (section in sections) {
            for (item in section) {
                if (i == position) {
                    return sectionRow
                }
                i++
                sectionRow.nextRow()
            }
            sectionRow.nextSection()
        }
        // Any negative position, or one at or beyond itemCount, ends here.
        throw RuntimeException("Position $position not found in sections")
    }

    fun isSameSection(position: Int, otherPosition: Int): Boolean {
        // Out-of-range positions return false instead of reaching the throw in getSectionPosition.
        return if (position < 0 || itemCount <= position || otherPosition < 0 || itemCount <= otherPosition) {
            false
        } else getSectionPosition(position).section == getSectionPosition(otherPosition).section
    }

    fun isLastSection(position: Int): Boolean {
        // If the last section is empty, no position lies in it, so this returns false for every
        // position.
        return getSectionPosition(position).section == sections.size - 1
    }
}
