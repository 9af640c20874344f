/*
 * Renders a voice message as a duration label whose width grows with the logarithm of the length,
 * a speaker icon that animates while the listener reports playback, and a progress bar for
 * incoming transfers. Clicks and long clicks on the container go to the shared listener. Each bind
 * sets every view state again from the item and the listener, so a reused view keeps nothing from
 * a previous message, except the progress bar on outgoing messages.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.makeInvisible
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.ui.data.MessageItem.AudioMessageItem
import kotlin.math.log10

class AudioMessageBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    MessageItemBinder<AudioMessageItem>(itemView, delegate) {

    companion object {
        /**
         * Read once from the system display metrics; it is the upper bound the duration label's
         * width approaches.
         */
        private val halfScreenWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.5).toInt()
    }

    private val durationView = itemView.findViewById<TextView>(R.id.durationTextView)
    private val speakerView = itemView.findViewById<ImageView>(R.id.speakerImageView)
    private val containerView = itemView.findViewById<ViewGroup>(R.id.containerLayout)
    private val progressView = itemView.findViewById<ProgressBar>(R.id.progressBar)

    override fun bind(viewModel: AudioMessageItem) {
        // Whole seconds, floored at 2, so the log10 below never gets 0 (which gives negative
        // infinity) or 1 (which gives zero). For example, 1500 ms gives 1, then 2.
        val duration = Math.max(2L, viewModel.attachment.duration / 1000L)
        val isError = viewModel.message.attachStatus == AttachStatusEnum.fail
        durationView.run {
            text = if (isError) context.getString(R.string.audio_message_error)
            else "${duration.takeIf { it <= 60 }?.let { "${it}″" } ?: "${duration / 60}′${duration % 60}″"}"
            // A failed attachment wraps its error text. Otherwise the width is min + (half screen
            // − min) × log10(seconds) / 5. For example, 10 s gives a scale of 0.2, and 60 s gives
            // about 0.356. The scale reaches 1 only at 100000 s.
            layoutParams.width = when {
                isError -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> {
                    val min = context.resources.getDimension(R.dimen.audio_message_min_width)
                    val scale = log10(duration.toDouble()).toFloat() / 5
                    (min + (halfScreenWidth - min) * scale).toInt()
                }
            }
        }
        speakerView.run {
            // Uses invisible rather than gone, so the icon keeps its space while an incoming file
            // downloads.
            if (viewModel.message.direct == MsgDirectionEnum.In &&
                viewModel.message.attachStatus == AttachStatusEnum.transferring) makeInvisible() else show()
            // If the drawable is not an AnimationDrawable, both start and stop are skipped.
            val speaker = drawable as? AnimationDrawable
            // Stopping as well as starting matters because a reused view may still be animating
            // from an earlier message.
            if (delegate.isPlaying(viewModel.message))
                speaker?.start() else speaker?.stop()
        }
        containerView.setOnClickListener {
            delegate.onMessageClick(it, viewModel.message)
        }
        containerView.setOnLongClickListener {
            delegate.onMessageLongClick(it, viewModel.message)
        }
        progressView.run {
            // Only incoming messages change the progress bar. For outgoing ones it stays as the
            // layout or a previous bind left it.
            if (viewModel.message.direct == MsgDirectionEnum.In) {
                if (viewModel.message.attachStatus == AttachStatusEnum.transferring) show() else makeGone()
            }
        }
    }
}
