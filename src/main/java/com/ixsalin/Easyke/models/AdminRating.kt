/*
 * Holds one rating of an admin user, with an optional parent and review. Its DiffUtil callback
 * lets list adapters match items by id and redraw them when any field differs.
 */
package com.ixsalin.Easyke.models

import android.support.v7.util.DiffUtil

data class AdminRating(
    val id: Long,

    val adminUserId: Long,

    val rating: Int?,

    val parent: Parent?,

    val review: String?,

    val createdAt: Long) {
    /**
     * A rating counts as completed only once a score is set; review text alone does not make it
     * complete.
     */
    fun isCompleted(): Boolean {
        return rating != null
    }

    class DiffCallback : DiffUtil.ItemCallback<AdminRating>() {
        override fun areItemsTheSame(oldItem: AdminRating, newItem: AdminRating): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AdminRating, newItem: AdminRating): Boolean {
            // This uses data-class equality, so a change to any constructor field, including the
            // nested parent, counts as a content change.
            return oldItem == newItem
        }
    }
}
