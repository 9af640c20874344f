package com.ixsalin.Easyke.ui.adapter

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import com.ixsalin.Easyke.models.Notification

/**
 * Subclasses must call super.onBindViewHolder, or rows lose their click handling.
 */
abstract class BaseNotificationAdapter<VH : RecyclerView.ViewHolder>(private val listener: NotificationClickListener?) : ListAdapter<Notification, VH>(Notification.DiffCallback()) {
    interface NotificationClickListener {
        fun onNotificationClick(notification: Notification)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // With a null listener, taps do nothing. The item is looked up when tapped, at the holder's
        // current position, so inserts and moves since the bind are followed.
        holder.itemView.setOnClickListener {
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { listener?.onNotificationClick(getItem(it)) }
        }
    }
}
