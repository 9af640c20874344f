/*
 * Draws a thin divider under each item inside a section, and a separate section divider under the
 * last item of every section except the final one. Both are drawn over the children, between the
 * parent's left and right padding. getItemOffsets opens a half-padding gap on each side of a
 * section boundary. Both paths read section structure from the attached SectionedAdapter via
 * getSectionAdapter.
 */
package com.ixsalin.Easyke.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixsalin.Easyke.R

/**
 * Decoration that will add:
 * 1. section divider in between sections.
 * 2. divider in between items in a section.
 */
class SectionDividerDecoration(context: Context) : BaseAdapterDecoration(context) {
    private val padding: Int
    private val divider: Drawable
    private val sectionDivider: Drawable

    init {
        // This reads profile_section_vertical_padding, and half of it is applied on each side of a
        // boundary.
        padding = context.resources.getDimension(R.dimen.profile_section_vertical_padding).toInt()
        divider = ContextCompat.getDrawable(context, R.drawable.divider)!!
        sectionDivider = ContextCompat.getDrawable(context, R.drawable.profile_section_divider)!!
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.width - parent.paddingRight
        val sectionAdapter = getSectionAdapter(parent)
        val itemCount = parent.childCount

        var dividerRect = Rect(paddingLeft, 0, paddingRight, 0)

        for (item in 0 until itemCount) {
            val view = parent.getChildAt(item)
            val position = parent.getChildAdapterPosition(view)

            // Headers and placeholders get no divider of either kind, and children without an
            // adapter position are skipped.
            if (position == RecyclerView.NO_POSITION
                    || sectionAdapter.isSectionHeader(position)
                    || sectionAdapter.isPlaceholder(position))
                continue

            if (sectionAdapter.isLastInSection(position)) {
                // The last item of the last section gets nothing, so the list does not end in a
                // section divider.
                if (!sectionAdapter.isLastSection(position)) {
                    val params = view.layoutParams as RecyclerView.LayoutParams

                    // The section divider sits below the bottom margin and uses its own drawable's
                    // intrinsic height, which may differ from the item divider's.
                    val dividerTop = view.bottom + params.bottomMargin
                    val dividerBottom = dividerTop + sectionDivider.intrinsicHeight
                    dividerRect.top = dividerTop
                    dividerRect.bottom = dividerBottom

                    sectionDivider.bounds = dividerRect
                    sectionDivider.draw(canvas)
                }
            } else {
                // Every other item gets the ordinary divider, placed the same way.
                val params = view.layoutParams as RecyclerView.LayoutParams
                val dividerTop = view.bottom + params.bottomMargin
                val dividerBottom = dividerTop + divider.intrinsicHeight
                dividerRect.top = dividerTop
                dividerRect.bottom = dividerBottom

                divider.bounds = dividerRect
                divider.draw(canvas)
            }
        }
    }

    /**
     * Only top and bottom change, and only where the neighbour belongs to another section: with
     * padding 24, a section's last item gets bottom 12 and the next section's first item gets top
     * 12.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val sectionAdapter = getSectionAdapter(parent)

        // The first and last positions each compare with their single inner neighbour, while other
        // positions compare with both.
        if (position == 0) {
            // First position
            if (!sectionAdapter.isSameSection(position, position + 1))
                outRect.bottom = padding / 2
        } else if (position == sectionAdapter.itemCount - 1) {
            // Last position
            if (!sectionAdapter.isSameSection(position - 1, position))
                outRect.top = padding / 2
        } else {
            if (!sectionAdapter.isSameSection(position - 1, position))
                outRect.top = padding / 2
            if (!sectionAdapter.isSameSection(position, position + 1))
                outRect.bottom = padding / 2
        }
    }
}
