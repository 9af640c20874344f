/*
 * Keeps the delivery status of the shared recent-contact list current: each message status event
 * updates the matching contact's msgStatus and re-emits the list to the observeRecentContacts
 * subscriber.
 */
package com.ixsalin.Easyke.core.util

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import io.reactivex.ObservableEmitter

class MessageStatusObserver(
        private val list: MutableList<RecentContact>,
        private val emitter: ObservableEmitter<List<RecentContact>>
) : Observer<IMMessage> {
    override fun onEvent(event: IMMessage?) {
        onMessageStatusChanged(message = event)
    }

    private fun onMessageStatusChanged(message: IMMessage?) {
        if (message == null) return

        // Only the first contact whose contactId and sessionType both match is changed. When none
        // matches, nothing is emitted.
        list.firstOrNull { it.contactId == message.sessionId && it.sessionType == message.sessionType }
                ?.also {
                    it.msgStatus = message.status
                    emitter.onNext(list)
                }
    }
}
