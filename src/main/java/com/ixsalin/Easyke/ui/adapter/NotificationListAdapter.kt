/*
 * Shows user notifications as recycler rows. Every row uses the same holder type, inflated from
 * item_user_notification. On bind, the adapter runs the base class's binding first, then takes the
 * notification at that position and passes it to the holder with the read-indicator flag given at
 * construction. The holder renders the HTML text, a localized date-time built from a seconds
 * timestamp, an unread marker and an icon chosen by kind.
 */
package com.ixsalin.Easyke.ui.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.Notification
import java.text.SimpleDateFormat
import java.util.Date

class NotificationListAdapter(
        delegate: BaseNotificationAdapter.NotificationClickListener,
        private val readIndicatorEnabled: Boolean
) : BaseNotificationAdapter<RecyclerView.ViewHolder>(delegate) {
    /**
     * The view type is ignored because every row uses the same holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NotificationHolder
                .create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // The base class's binding runs before the row content is filled in.
        super.onBindViewHolder(holder, pos)
        val notification = getItem(pos)
        (holder as NotificationHolder)
                .bind(notification, readIndicatorEnabled)
    }

    class NotificationHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object {
            fun create(parent: ViewGroup): NotificationHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater
                        .inflate(R.layout.item_user_notification, parent, false)
                return NotificationHolder(view)
            }
        }

        fun bind(notification: Notification, readIndicatorEnabled: Boolean) {
            val titleTextView = itemView.findViewById<TextView>(R.id.contentTextView)
            titleTextView.text = Html.fromHtml(notification.text)

            val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)
            val dateFormatter = SimpleDateFormat.getDateTimeInstance()
            // createdAt is in seconds and Date expects milliseconds, so a value of 60 becomes
            // 60000 ms, one minute after the epoch.
            dateTextView.text = dateFormatter.format(Date(notification.createdAt * 1000))

            val readIndicator = itemView.findViewById<ImageView>(R.id.readIndicator)
            // The marker appears only when the flag is on, the notification has a web URL and it
            // is unread. INVISIBLE keeps the marker's space, so the row layout does not shift.
            readIndicator.visibility = if (readIndicatorEnabled && notification.webUrl != null && !notification.isRead)
                View.VISIBLE else View.INVISIBLE

            val iconView = itemView.findViewById<ImageView>(R.id.iconImageView)
            // Comments and solutions share the message icon, and any unrecognised kind falls back
            // to the bell.
            val icon = when (notification.kind) {
                "new_comment", "new_solution" -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_message)
                "new_study_guide" -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_file)
                else -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_bell_s)
            }
            iconView.setImageDrawable(icon)
        }
    }
}
