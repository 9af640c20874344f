/*
 * Shows a String model as the row's text; any other model type throws ClassCastException.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R

class StringViewHolder(view: View) : ItemViewHolder(view) {

    override fun bind(model: Any) {
        itemView.findViewById<TextView>(R.id.textView).text = model as String
    }

}
