/*
 * Shows AdminRating items in a RecyclerView. Each row has a rating icon, the parent's nickname, a
 * review and a creation time. ListAdapter compares each submitted list with
 * AdminRating.DiffCallback to decide which rows change.
 */
package com.ixsalin.Easyke.ui.adapter

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.AdminRating
import com.ixsalin.Easyke.util.RatingHelper
import java.text.SimpleDateFormat
import java.util.Date

class AdminRatingAdapter : ListAdapter<AdminRating, AdminRatingAdapter.AdminRatingViewHolder>(AdminRating.DiffCallback()) {
    class AdminRatingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(adminRating: AdminRating) {
            // A null rating sets no drawable, so the image is cleared.
            itemView.findViewById<ImageView>(R.id.ratingImageView)
                .setImageDrawable(adminRating.rating?.let { RatingHelper.getRatingDrawable(itemView.context, it) })
            itemView.findViewById<TextView>(R.id.nameTextView).text = adminRating.parent?.nickname
            // A null, empty or whitespace-only review is replaced by the default text for the
            // rating; a rating not yet given shows neither icon nor text.
            itemView.findViewById<TextView>(R.id.reviewTextView).text = if (adminRating.review.isNullOrBlank()) adminRating.rating?.let { RatingHelper.getDefaultReview(itemView.context, it) } else adminRating.review
            // createdAt is in seconds and is multiplied by 1000 for Date. The text uses the
            // device's default locale and time zone.
            itemView.findViewById<TextView>(R.id.dateTextView).text = SimpleDateFormat.getDateTimeInstance().format(Date(adminRating.createdAt * 1000))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminRatingViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return AdminRatingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_rating, parent, false))
    }

    override fun onBindViewHolder(holder: AdminRatingViewHolder, position: Int) {
        val adminRating = getItem(position)
        // The row's view is tagged with its item, so code that holds only the view can reach the
        // AdminRating.
        holder.itemView.tag = adminRating
        holder.bind(adminRating)
    }

}
