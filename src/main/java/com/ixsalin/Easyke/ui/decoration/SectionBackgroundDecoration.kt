/*
 * Frames each section of a sectioned list with a background drawable and draws dividers between
 * items inside a section. getItemOffsets insets every real item horizontally and adds vertical
 * padding at the list's ends and at section edges. onDraw then walks the visible children, grows
 * one rectangle per section and paints it beneath the items, while onDrawOver paints dividers
 * above them. All three query the attached SectionedAdapter through getSectionAdapter, so one must
 * be attached before layout.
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
 * Decoration with background for sections. Backgrounds are drawn in `onDraw`, so they are
 * drawn before the list item views.
 */
class SectionBackgroundDecoration(context: Context) : BaseAdapterDecoration(context) {

    private val verticalPadding: Int
    private val horizontalPadding: Int
    /**
     * This is added to both the top and the bottom of each background rectangle, which shifts the
     * background down without changing its height.
     */
    private val shadowOffset: Int
    private val divider: Drawable
    private val background: Drawable

    init {
        val resources = context.resources
        verticalPadding = resources.getDimension(R.dimen.section_list_vertical_padding).toInt()
        horizontalPadding = resources.getDimension(R.dimen.section_list_horizontal_padding).toInt()
        shadowOffset = resources.getDimension(R.dimen.section_list_shadow_offset).toInt()
        divider = ContextCompat.getDrawable(context, R.drawable.divider)!!
        background = ContextCompat.getDrawable(context, R.drawable.section_list_background)!!
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val paddingLeft = parent.paddingLeft + horizontalPadding
        val paddingRight = parent.width - parent.paddingRight - horizontalPadding
        val sectionAdapter = getSectionAdapter(parent)
        val itemCount = parent.childCount

        var dividerRect = Rect(paddingLeft, 0, paddingRight, 0)

        for (item in 0 until itemCount) {
            val view = parent.getChildAt(item)
            val position = parent.getChildAdapterPosition(view)

            // No divider goes under headers, under an item reported as last in its section, or
            // under placeholders; detached children have NO_POSITION.
            if (position == RecyclerView.NO_POSITION
                    || sectionAdapter.isSectionHeader(position)
                    || sectionAdapter.isLastInSection(position)
                    || sectionAdapter.isPlaceholder(position))
                continue

            val params = view.layoutParams as RecyclerView.LayoutParams

            val dividerTop = view.bottom + params.bottomMargin
            val dividerBottom = dividerTop + divider.intrinsicHeight
            dividerRect.top = dividerTop
            dividerRect.bottom = dividerBottom

            divider.bounds = dividerRect
            divider.draw(c)
        }
    }

    /**
     * Builds the rectangles in child order, starting a new one whenever the section changes
     * between consecutive children, so a section cut off by the screen edge is framed only over
     * its visible part.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val paddingLeft = parent.paddingLeft
        val paddingRight = parent.width - parent.paddingRight
        val sectionAdapter = getSectionAdapter(parent)
        val itemCount = parent.childCount

        var currentSection: Int? = null
        var backgroundRect: Rect? = null

        for (item in 0 until itemCount) {
            val view = parent.getChildAt(item)
            val position = parent.getChildAdapterPosition(view)

            if (position == RecyclerView.NO_POSITION
                    || sectionAdapter.isPlaceholder(position))
                continue

            val sectionPosition = sectionAdapter.getSectionPosition(position)

            val section = sectionPosition.section

            if (currentSection == null || section != currentSection) {
                // Entered a new section, start a new rectangle
                currentSection = sectionPosition.section
                backgroundRect = null
            }

            // Headers never start a rectangle, so with header, A, B the top is A's top minus
            // verticalPadding plus shadowOffset.
            if (!sectionAdapter.isSectionHeader(position)) {
                if (backgroundRect == null) {
                    // Create new rectangle starting at this item.
                    val top = view.top - verticalPadding + shadowOffset
                    val bottom = view.bottom + verticalPadding + shadowOffset
                    backgroundRect = Rect(paddingLeft, top, paddingRight, bottom)
                }
            }

            // Footers don't extend the rectangle, so the background ends at the item before the
            // footer.
            if (!sectionAdapter.isSectionFooter(position)) {
                // Extend background rectangle to the end of this item.
                backgroundRect?.let { it.bottom = view.bottom + verticalPadding + shadowOffset }
            }

            // Each rectangle is painted once, at its section's last item or at the last visible
            // child; a section showing only a header has no rectangle and draws nothing.
            if (sectionAdapter.isLastInSection(sectionPosition) || item == itemCount - 1) {
                // Draw resulting background.
                backgroundRect?.let {
                    background.bounds = it
                    background.draw(canvas)
                }
            }
        }
    }

    /**
     * Placeholders and detached views get no offsets. Vertical space goes at the list's ends (full
     * verticalPadding) and at section edges (half), where the neighbour is in another section or
     * is a header.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val sectionAdapter = getSectionAdapter(parent)

        if (position == RecyclerView.NO_POSITION || sectionAdapter.isPlaceholder(position)) {
            return
        }

        outRect.left = horizontalPadding
        outRect.right = horizontalPadding

        // A single-item list gets full padding on both sides; with verticalPadding 16, position 0
        // followed by a header gets top 16 and bottom 8.
        if (sectionAdapter.itemCount == 1) {
            outRect.top = verticalPadding
            outRect.bottom = verticalPadding
        } else if (position == 0) {
            // First position
            outRect.top = verticalPadding
            if (!sectionAdapter.isSameSection(position, position + 1)
                    || sectionAdapter.isSectionHeader(position + 1)) {
                outRect.bottom = verticalPadding / 2
            }
        } else if (position == sectionAdapter.itemCount - 1) {
            // Last position
            if (!sectionAdapter.isSameSection(position, position - 1)
                    || sectionAdapter.isSectionHeader(position - 1)) {
                outRect.top = verticalPadding / 2
            }
            outRect.bottom = verticalPadding
        } else {
            // At a boundary each side gets half, so two neighbouring sections are 8 + 8 = 16 apart
            // when verticalPadding is 16.
            if (!sectionAdapter.isSameSection(position, position + 1)
                    || sectionAdapter.isSectionHeader(position + 1)) {
                outRect.bottom = verticalPadding / 2
            }
            if (!sectionAdapter.isSameSection(position, position - 1)
                    || sectionAdapter.isSectionHeader(position - 1)) {
                outRect.top = verticalPadding / 2
            }
        }
    }
}
