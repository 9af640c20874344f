/*
 * Three kinds of list entry: one recent session group, or a whole batch of parent updates or of
 * notifications.
 */
package com.ixsalin.Easyke.ui.data

import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.ParentUpdate

sealed class ListItem {
    class SessionGroupItem(val sessionGroup: RecentSessionEntry) : ListItem()
    class ParentUpdateItem(val updates: List<ParentUpdate>) : ListItem()
    class NotificationItem(val notifications: List<Notification>) : ListItem()
}
