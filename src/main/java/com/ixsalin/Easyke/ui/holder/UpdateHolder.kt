/*
 * Binds a ParentUpdate into a row with title, category, time, digest, an optional image and a read
 * marker, and passes clicks and long clicks to an optional UpdateListener. When the update has an
 * image URL, Glide loads it; otherwise the image card is hidden.
 */
package com.ixsalin.Easyke.ui.holder

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.GlideApp
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.ParentUpdate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UpdateHolder(
    view: View,
    private var listener: UpdateListener?
) : ItemViewHolder(view) {

  override fun bind(model: Any) {
    val update = model as ParentUpdate
    itemView.findViewById<TextView>(R.id.titleTextView).text = update.title
    itemView.findViewById<TextView>(R.id.categoryTextView).text = update.category
    itemView.findViewById<TextView>(R.id.dateTextView).text = SimpleDateFormat("HH:mm", Locale.CHINA)
        .format(Date(update.createdAt * 1000))
    itemView.findViewById<TextView>(R.id.digestTextView).text = update.abstract
    // Uses the large URL if there is one, otherwise the original URL.
    val imageUrl = update.image?.let { it.largeUrl ?: it.originalUrl }
    if (imageUrl != null) {
      itemView.findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
      GlideApp.with(itemView.findViewById<ImageView>(R.id.imageView))
          .load(imageUrl)
          .into(itemView.findViewById<ImageView>(R.id.imageView))
    } else {
      // Clears the image so a reused row does not show the previous update's picture.
      itemView.findViewById<ImageView>(R.id.imageView).setImageDrawable(null)
      itemView.findViewById<CardView>(R.id.cardView).visibility = View.GONE
    }
    itemView.findViewById<TextView>(R.id.readTextView).text = if (update.isRead) {
      itemView.context.getString(R.string.parent_update_read)
    } else {
      null
    }
    itemView.setOnClickListener { listener?.onItemClick(update) }
    itemView.isLongClickable = true
    // With a null listener the handler returns false, so the long click is not consumed.
    itemView.setOnLongClickListener { listener?.onItemLongClick(update) ?: false }
  }

  interface UpdateListener {
    fun onItemClick(update: ParentUpdate)
    fun onItemLongClick(update: ParentUpdate): Boolean
  }
}
