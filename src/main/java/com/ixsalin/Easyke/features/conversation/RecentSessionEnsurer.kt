/*
 * Hands the last message of each loaded MessageList to ensureRecentSession.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.ixsalin.Easyke.core.util.ensureRecentSession
import com.ixsalin.Easyke.ui.data.MessageList

import io.reactivex.functions.Consumer

class RecentSessionEnsurer(private val msgService: MsgService) : Consumer<MessageList> {
    override fun accept(messageList: MessageList) {
        // An empty list has no last message, and last() would throw on it, so nothing is called.
        if (messageList.messages.isNotEmpty()) {
            msgService.ensureRecentSession(messageList.messages.last())
        }
    }
}
