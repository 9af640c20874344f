/*
 * Shows Notification items, each with HTML-styled text and a creation time, in the
 * item_admin_notification layout. The base class decides what a tap does.
 */
package com.ixsalin.Easyke.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.Notification
import java.text.SimpleDateFormat
import java.util.Date

class NotificationAdapter(listener: BaseNotificationAdapter.NotificationClickListener?) : BaseNotificationAdapter<NotificationAdapter.NotificationViewHolder>(listener) {
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(notification: Notification) {
            // HTML tags in the text become styled spans instead of literal markup.
            itemView.findViewById<TextView>(R.id.contentTextView).text = Html.fromHtml(notification.text)
            itemView.findViewById<TextView>(R.id.dateTextView).text =
                SimpleDateFormat.getDateTimeInstance().format(Date(notification.createdAt * 1000))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_admin_notification, parent, false))
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // The super call sets the row's click listener; without it, taps on rows do nothing.
        super.onBindViewHolder(holder, position)
        val notification = getItem(position)
        holder.bind(notification)
    }

}
