/*
 * Draws one divider drawable under every visible child of a RecyclerView, after the children are
 * drawn so it sits on top of them. The divider spans the list width, inset by a horizontal padding
 * dimension on each side.
 */
package com.ixsalin.Easyke.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.ixsalin.Easyke.R

/**
 * Decoration that treat all item view evenly with a [R.drawable.divider] below each item.
 */
class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val padding: Int
    private val divider: Drawable

    init {
        padding = context.resources.getDimension(R.dimen.section_list_horizontal_padding).toInt()
        divider = ContextCompat.getDrawable(context, R.drawable.divider)!!
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paddingLeft = parent.paddingLeft + padding
        // This is the right edge as an x coordinate: width 400, paddingRight 8 and padding 16 give
        // 376.
        val paddingRight = parent.width - parent.paddingRight - padding
        val itemCount = parent.childCount

        var dividerRect = Rect(paddingLeft, 0, paddingRight, 0)

        for (item in 0 until itemCount) {
            val view = parent.getChildAt(item)
            val params = view.layoutParams as RecyclerView.LayoutParams

            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val dividerTop = view.bottom + params.bottomMargin
            val dividerBottom = dividerTop + divider.intrinsicHeight
            dividerRect.top = dividerTop
            dividerRect.bottom = dividerBottom

            divider.bounds = dividerRect
            divider.draw(c)
        }
    }
}
