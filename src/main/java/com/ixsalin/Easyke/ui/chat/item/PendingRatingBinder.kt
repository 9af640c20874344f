package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.MessageItem
import com.ixsalin.Easyke.util.RatingHelper

class PendingRatingBinder(
  itemView: View,
  delegate: BaseMessageViewHolder.MessageActionListener
) : MessageItemBinder<MessageItem.CustomMessageItem>(itemView, delegate) {
  private val ratingRadioGroup = itemView.findViewById<RadioGroup>(R.id.ratingRadioGroup)
  private val reviewEditText = itemView.findViewById<EditText>(R.id.reviewEditText)
  private val submitButton = itemView.findViewById<Button>(R.id.submitButton)

  override fun bind(viewModel: MessageItem.CustomMessageItem) {
    // Stored values are applied before this bind attaches its listeners.
    val (rating, review) = RatingHelper.getRatingAndReview(viewModel.message)
    // Drops the previous bind's listener, so restoring this rating can't save into its message.
    ratingRadioGroup.setOnCheckedChangeListener(null)
    RatingHelper.checkRating(ratingRadioGroup, rating)
    ratingRadioGroup.setOnCheckedChangeListener { group, checkedId ->
      val newRating = RatingHelper.getCheckedRating(group, checkedId)
      // A radio change saves the rating together with whatever review text is currently typed.
      RatingHelper.setRating(viewModel.message, newRating, reviewEditText.text.toString())
    }

    reviewEditText.run {
      setText(review)
      // The text emitted on subscribe is skipped, so only edits after the restored review are
      // written back, until the binder is recycled.
      RxTextView.textChanges(this)
        .skipInitialValue()
        .takeUntil(getRecycledEvents())
        .subscribe {
          RatingHelper.setRating(
            viewModel.message,
            RatingHelper.getCheckedRating(ratingRadioGroup),
            it.toString()
          )
        }
    }

    submitButton.setOnClickListener {
      delegate.onMessageFailed(
        viewModel.message,
        RatingHelper.getCheckedRating(ratingRadioGroup),
        reviewEditText.text.toString()
      )
    }
  }
}
