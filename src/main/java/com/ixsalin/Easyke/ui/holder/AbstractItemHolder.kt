package com.ixsalin.Easyke.ui.holder

import android.support.annotation.CallSuper
import android.view.View
import com.ixsalin.Easyke.ui.data.ProfileSetting

abstract class AbstractItemHolder(
    view: View,
    private var listener: ItemClickListener?
) : ItemViewHolder(view) {

  /**
   * Subclasses must call super.bind so the row click listener is set. The cast throws
   * ClassCastException for anything that is not a ProfileSetting.
   */
  @CallSuper
  override fun bind(model: Any) {
    model as ProfileSetting
    itemView.setOnClickListener { listener?.onItemClick(model) }
  }

  interface ItemClickListener {
    fun onItemClick(profileSetting: ProfileSetting)
  }
}
