package com.ixsalin.Easyke.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The full-screen image view of the image browser; for now a plain ImageView, without zoom.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs)
