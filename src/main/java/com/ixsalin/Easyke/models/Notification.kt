/*
 * Notification parsed by Gson, where the JSON key "read" fills isRead.
 */
package com.ixsalin.Easyke.models

import android.support.v7.util.DiffUtil

import com.google.gson.annotations.SerializedName

data class Notification(
        val id: Long,
        val kind: String,
        val text: String,
        val webUrl: String?,
        @SerializedName("read")
        var isRead: Boolean,
        val createdAt: Long
) {
    class DiffCallback: DiffUtil.ItemCallback<Notification>() {
        override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                oldItem == newItem
    }
}
