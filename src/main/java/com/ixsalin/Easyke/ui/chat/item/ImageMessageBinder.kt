/*
 * Shows an image message scaled to at most half the screen width, keeping its aspect ratio. The
 * image has rounded corners except on one corner, which depends on direction. Failed attachments
 * show an error label. Recycling cancels the image load so reused views start clean.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.ui.data.MessageItem.ImageMessageItem
import com.bumptech.glide.load.engine.DiskCacheStrategy
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.min

class ImageMessageBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    MessageItemBinder<ImageMessageItem>(itemView, delegate) {

    companion object {
        /**
         * Integer division, so an odd pixel width rounds down.
         */
        private val halfScreenWidth = Resources.getSystem().displayMetrics.widthPixels / 2
    }

    private val imageView = itemView.findViewById<ImageView>(R.id.messageImageView)
    private val errorView = itemView.findViewById<TextView?>(R.id.errorTextView)

    override fun recycle() {
        super.recycle()
        GlideRequestsHelper.with(imageView).clear(imageView)
    }

    override fun bind(viewModel: ImageMessageItem) {
        errorView?.run {
            // The error label is looked up as nullable. Layouts without one skip this step.
            if (viewModel.message.attachStatus == AttachStatusEnum.fail) show() else makeGone()
        }
        imageView.run {
            val layoutParams = layoutParams
            // Wide images shrink to half the screen, and smaller ones keep their size. For
            // example, with a half width of 540, a 1080×720 image becomes 540×360 and a 300×200
            // image stays 300×200.
            val scaledWidth = min(halfScreenWidth.toFloat(), viewModel.attachment.width.toFloat())
            val scaledHeight = (scaledWidth / viewModel.attachment.width) * viewModel.attachment.height
            layoutParams.width = scaledWidth.toInt()
            layoutParams.height = scaledHeight.toInt()
            // Incoming images round every corner but the top-left, and outgoing ones every corner
            // but the bottom-right, with no margin.
            val roundedCornersTransformation = RoundedCornersTransformation(context.resources.getDimension(R.dimen.message_corner_radius).toInt(),
                0, if (viewModel.message.direct == MsgDirectionEnum.In) RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT else RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT)
            // Loads the thumbnail when one exists, otherwise the full path. DiskCacheStrategy.ALL
            // caches both the source and the transformed result.
            GlideRequestsHelper.with(this)
                .load(viewModel.attachment.thumbPath ?: viewModel.attachment.path)
                .transform(roundedCornersTransformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)


            // Passes the image view itself as the clicked view, because this layout has no
            // separate container.
            setOnClickListener {
                delegate.onMessageClick(this, viewModel.message)
            }
            setOnLongClickListener {
                delegate.onMessageLongClick(this, viewModel.message)
            }
        }
    }
}
