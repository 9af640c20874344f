/*
 * Shows the segments of a parent update in a single section with no headers, footers or
 * placeholders. Text segments get an EditTextViewHolder, and image segments get a
 * ParentUpdateImageViewHolder wired to the delegate.
 */
package com.ixsalin.Easyke.ui.adapter

import android.view.View
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.ParentUpdateSegment
import com.ixsalin.Easyke.ui.holder.EditTextViewHolder
import com.ixsalin.Easyke.ui.holder.ItemViewHolder
import com.ixsalin.Easyke.ui.holder.ParentUpdateImageViewHolder

class SegmentAdapter(private val delegate: SegmentDelegate) : SectionedAdapter() {

    interface SegmentDelegate : ParentUpdateImageViewHolder.Callbacks

    fun setSegments(segments: List<ParentUpdateSegment>) {
        clearSections()
        addSection(segments)
        notifyDataSetChanged()
    }

    override fun getViewType(sectionRow: SectionPosition): Int {
        // The cast treats every row as a ParentUpdateSegment. The when needs no else because it
        // covers both subtypes, and the compiler accepts that only for an exhaustive sealed type.
        val segment = getItem(sectionRow) as ParentUpdateSegment
        return when (segment) {
            is ParentUpdateSegment.TextSegment -> R.layout.item_parent_update_segment_text
            is ParentUpdateSegment.ImageSegment -> R.layout.item_parent_update_segment_image
        }
    }

    /**
     * Every layout except the image one, including the text layout, gets an EditTextViewHolder.
     */
    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder {
        return when (viewType) {
            R.layout.item_parent_update_segment_image -> ParentUpdateImageViewHolder(view, delegate)
            else -> EditTextViewHolder(view)
        }
    }

    override fun isSectionHeader(position: Int): Boolean {
        return false
    }

    override fun isSectionFooter(position: Int): Boolean {
        return false
    }

    override fun isPlaceholder(position: Int): Boolean {
        return false
    }

}
