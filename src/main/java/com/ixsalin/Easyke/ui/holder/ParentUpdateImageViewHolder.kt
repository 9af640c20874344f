/*
 * Binds one image segment of a parent update: it sizes the card to the image's aspect ratio, loads
 * the picture through Glide, and shows or hides the retry, progress and delete controls from the
 * segment's flags. Retry and delete clicks are handed back with the segment through Callbacks, so
 * the owner decides what changes.
 */
package com.ixsalin.Easyke.ui.holder

import android.graphics.BitmapFactory
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeInvisible
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.ui.data.ParentUpdateSegment

class ParentUpdateImageViewHolder(
    itemView: View,
    private val delegate: Callbacks
) : ItemViewHolder(itemView) {

    override fun bind(model: Any) {
        // The cast throws ClassCastException for any other model type.
        model as ParentUpdateSegment.ImageSegment
        showImage(model)
        itemView.findViewById<Button>(R.id.retryButton).apply {
            if (model.expanded) show() else makeInvisible()
            setOnClickListener { delegate.onRetry(model) }
        }
        itemView.findViewById<ProgressBar>(R.id.progressBar).apply {
            if (model.ready) show() else makeInvisible()
        }

        itemView.findViewById<ImageButton>(R.id.deleteButton).apply {
            // Delete is offered only when the segment has an image object.
            if (model.image != null) show() else makeInvisible()
            setOnClickListener { delegate.onDelete(model) }
        }
    }

    private fun showImage(model: ParentUpdateSegment.ImageSegment) {
        val image = model.image
        val file = model.file
        val layoutParams = itemView.findViewById<CardView>(R.id.cardView).layoutParams as ConstraintLayout.LayoutParams
        when {
            // The "H," prefix lets the height follow the width: a 1200x800 image gives
            // "H,1200:800", so a card 300 wide is drawn 200 tall.
            image != null -> layoutParams.dimensionRatio = "H,${image.width}:${image.height}"

            file != null -> {
                // Only the bounds are decoded to get the image's aspect ratio
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                try {
                    BitmapFactory.decodeFile(file.path, options)
                    // A missing or undecodable file leaves the size at -1 and gets the 16:9 default.
                    layoutParams.dimensionRatio = if (options.outWidth > 0 && options.outHeight > 0)
                        "H,${options.outWidth}:${options.outHeight}" else "H,16:9"
                } catch (e: Exception) {
                    timber.log.Timber.w(e)
                    layoutParams.dimensionRatio = "H,16:9"
                }
            }

            else -> layoutParams.dimensionRatio = "H,16:9"
        }
        // The local file wins over the remote URLs, and largeUrl over originalUrl.
        GlideRequestsHelper.with(itemView.findViewById<ImageView>(R.id.imageView))
            .load(file ?: image?.largeUrl ?: image?.originalUrl)
            .into(itemView.findViewById<ImageView>(R.id.imageView))
    }

    /**
     * Implemented by the owner of the segments; each method receives the segment that was bound.
     */
    interface Callbacks {
        fun onRetry(model: ParentUpdateSegment.ImageSegment)
        fun onDelete(model: ParentUpdateSegment.ImageSegment)
    }
}
