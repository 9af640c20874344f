/*
 * Removes deleted sessions from the list shared by observeRecentContacts and re-emits it.
 */
package com.ixsalin.Easyke.core.util

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact
import io.reactivex.ObservableEmitter

class RecentDeletedObserver(
        private val list: MutableList<RecentContact>,
        private val emitter: ObservableEmitter<List<RecentContact>>
) : Observer<RecentContact> {
    override fun onEvent(event: RecentContact?) {
        onRecentContactDeleted(contact = event)
    }

    private fun onRecentContactDeleted(contact: RecentContact?) {
        // A null event empties the whole list. Otherwise every entry with the same contactId and
        // sessionType is dropped. Both branches emit, even when nothing was removed.
        if (contact == null) {
            list.clear()
        } else {
            list.removeAll { contact.contactId == it.contactId && contact.sessionType == it.sessionType }
        }

        emitter.onNext(list)
    }
}
