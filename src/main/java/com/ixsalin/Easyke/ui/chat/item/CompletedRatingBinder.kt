/*
 * Shows a finished rating as an icon picked from the rating count, plus the review text. If the
 * text is null or blank, a default review for that rating is shown instead.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.MessageItem.CustomMessageItem
import com.ixsalin.Easyke.util.RatingHelper

class CompletedRatingBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    MessageItemBinder<CustomMessageItem>(itemView, delegate) {

    private val iconView = itemView.findViewById<ImageView>(R.id.iconImageView)
    private val labelView = itemView.findViewById<TextView>(R.id.labelTextView)

    override fun bind(viewModel: CustomMessageItem) {
        // A null count throws IllegalStateException, so every item bound here must carry a count.
        val rating = checkNotNull(viewModel.attachment.count)
        iconView.setImageDrawable(RatingHelper.getRatingDrawable(context, rating))
        labelView.text = viewModel.attachment.content?.takeIf { it.isNotBlank() }
                ?: RatingHelper.getDefaultReview(context, rating)
    }
}
