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
        // With a null listener, taps do nothing. The item is looked up when tapped, using the
        // bound position.
        holder.itemView.setOnClickListener { listener?.onNotificationClick(getItem(position)) }
    }
}
