/*
 * Merges batches of updated recent contacts into the list shared by observeRecentContacts and
 * pushes that list to its subscriber after each batch.
 */
package com.ixsalin.Easyke.core.util

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact
import io.reactivex.ObservableEmitter

class RecentContactObserver(
        private val list: MutableList<RecentContact>,
        private val emitter: ObservableEmitter<List<RecentContact>>
) : Observer<List<RecentContact>> {
    override fun onEvent(event: List<RecentContact>?) {
        onRecentContactsUpdated(contacts = event)
    }

    private fun onRecentContactsUpdated(contacts: List<RecentContact>?) {
        if (contacts == null) return

        // Contacts match on contactId plus sessionType, so a P2P session and a team session with
        // the same id stay separate. A match is replaced at its position, and an unseen contact is
        // appended.
        contacts.forEach { contact ->
            list.indexOfFirst { contact.contactId == it.contactId && it.sessionType == contact.sessionType }
                    .also { index ->
                        if (index == -1) {
                            list.add(contact)
                        } else {
                            list[index] = contact
                        }
                    }
        }

        // One emission per batch, not one per contact. A null batch emits nothing.
        emitter.onNext(list)
    }
}
