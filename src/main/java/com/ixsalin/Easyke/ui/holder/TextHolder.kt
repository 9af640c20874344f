/*
 * Shows a String model in textView; any other model type throws ClassCastException.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R

class TextHolder(view: View) : ItemViewHolder(view) {

  override fun bind(model: Any) {
    itemView.findViewById<TextView>(R.id.textView).text = model as String
  }
}
