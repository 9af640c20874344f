package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem.CustomMessageItem

/**
 * Holder for completed ratings. It extends the base holder directly, so it has no sender name or
 * avatar, and it draws through CompletedRatingBinder.
 */
class CompletedRatingViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
    BaseMessageViewHolder<CustomMessageItem>(itemView, delegate) {

    override fun createPresenter(viewModel: CustomMessageItem): MessageItemBinder<CustomMessageItem> =
        CompletedRatingBinder(itemView, delegate)
}
