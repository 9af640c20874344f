package com.ixsalin.Easyke.ui.holder

import android.support.annotation.CallSuper
import android.view.View
import com.ixsalin.Easyke.ui.data.AuthState

abstract class AbstractItemHolder(
    view: View,
    private var listener: ItemClickListener?
) : ItemViewHolder(view) {

  /**
   * Subclasses must call super.bind so the row click listener is set. The cast throws
   * ClassCastException for anything that is not an AuthState.
   */
  @CallSuper
  override fun bind(model: Any) {
    model as AuthState
    itemView.setOnClickListener { listener?.onItemClick(model) }
  }

  interface ItemClickListener {
    fun onItemClick(authState: AuthState)
  }
}
