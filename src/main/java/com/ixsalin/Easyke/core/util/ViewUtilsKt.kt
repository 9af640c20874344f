/*
 * View helpers that inflate a layout against a parent without attaching it, and set visibility
 * only when it differs.
 */
package com.ixsalin.Easyke.core.util

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The parent supplies layout params while attachToRoot false leaves adding the view to the caller.
 */
fun ViewGroup.inflateView(@LayoutRes resource: Int): View =
    LayoutInflater.from(context).inflate(resource, this, false)

fun View.show() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.makeInvisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun View.makeGone() {
    if (visibility != View.GONE) visibility = View.GONE
}
