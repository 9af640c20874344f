/*
 * Shows the text of a SessionGroupsAdapter.TextItem; any other or null model fails checkNotNull
 * with IllegalStateException.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.adapter.SessionGroupsAdapter

class TextViewHolder(view: View) : ItemViewHolder(view) {
    override fun bind(model: Any) {
        val item = checkNotNull(model as? SessionGroupsAdapter.TextItem)
        itemView.findViewById<TextView>(R.id.textView).text = item.text
    }
}
