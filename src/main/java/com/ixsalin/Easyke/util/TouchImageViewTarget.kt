/*
 * Glide target that hands a loaded bitmap to a TouchImageView through setImageBitmap instead of a
 * stock image-view target. When Glide clears the load, the placeholder, possibly null, takes the
 * bitmap's place in the view.
 */
package com.ixsalin.Easyke.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixsalin.Easyke.ui.views.TouchImageView

class TouchImageViewTarget(private val imageView: TouchImageView) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
    }

    // Glide recycles a cleared bitmap, so the view lets go of it.
    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
