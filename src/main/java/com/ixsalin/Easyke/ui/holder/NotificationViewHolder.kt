/*
 * Fills a notification row from a Notification model: text rendered from HTML, a locale date-time
 * from createdAt, an unread dot, an icon picked by kind, and a click that hands the notification
 * to the adapter's listener.
 */
package com.ixsalin.Easyke.ui.holder

import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.ui.adapter.BaseNotificationAdapter
import java.text.SimpleDateFormat
import java.util.Date

class NotificationViewHolder(view: View,
                             private val delegate: BaseNotificationAdapter.NotificationClickListener) :
    ItemViewHolder(view) {
    override fun bind(model: Any) {
        // A model of any other type, or null, fails here with IllegalStateException.
        val notification = checkNotNull(model as? Notification)
        itemView.findViewById<TextView>(R.id.contentTextView).text = Html.fromHtml(notification.text)
        // createdAt is taken as seconds and multiplied by 1000 for Date milliseconds, so
        // 1,700,000,000 becomes 1,700,000,000,000.
        itemView.findViewById<TextView>(R.id.dateTextView).text =
            SimpleDateFormat.getDateTimeInstance().format(Date(notification.createdAt * 1000))
        // The dot shows only for an unread notification that also has a webUrl; INVISIBLE keeps
        // its layout space otherwise.
        itemView.findViewById<ImageView>(R.id.readIndicator).visibility =
            if (notification.webUrl != null && !notification.isRead) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.iconImageView).setImageDrawable(
            when (notification.kind) {
                "new_study_guide" -> ContextCompat.getDrawable(itemView.context,
                                                               R.drawable.ic_file)
                "new_solution", "new_comment" -> ContextCompat.getDrawable(itemView.context,
                    R.drawable.ic_message)
                else -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_bell_s)
            }
        )
        itemView.setOnClickListener {
            delegate.onNotificationClick(notification)
        }
    }
}
