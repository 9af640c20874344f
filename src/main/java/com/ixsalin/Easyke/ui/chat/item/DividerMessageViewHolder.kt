/*
 * Gives divider items the base holder's handling with a binder that sets no data, so each divider
 * shows its layout exactly as it was inflated.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem

/**
 * Divider items are always bound by EmptyMessageBinder, whatever their content.
 */
class DividerMessageViewHolder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener)
  : BaseMessageViewHolder<MessageItem.DividerMessageItem>(itemView, delegate)
{
  override fun createPresenter(
    viewModel: MessageItem.DividerMessageItem
  ): MessageItemBinder<MessageItem.DividerMessageItem> {
    return EmptyMessageBinder(itemView, delegate)
  }
}
