package com.ixsalin.Easyke.features

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The list's rows once laid out on a large area. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 8000)
    return (0 until childCount).map { getChildAt(it) }
}

/** The texts shown in this view and below it, space-joined. */
fun View.allText(): String = when (this) {
    is TextView -> text.toString()
    is ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).allText() }.trim()
    else -> ""
}
