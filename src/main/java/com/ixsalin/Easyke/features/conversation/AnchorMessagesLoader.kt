/*
 * Turns a session into its first MessageList page, either centred on an anchor message or taken
 * from the newest messages. Both branches return a Single that the caller subscribes to.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.core.util.fetchLatestMessages
import com.ixsalin.Easyke.core.util.fetchMessagesAfter
import com.ixsalin.Easyke.core.util.fetchMessagesBefore
import com.ixsalin.Easyke.core.util.getUnreadCount
import com.ixsalin.Easyke.ui.data.MessageList
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles

class AnchorMessagesLoader(private val msgService: MsgService) : Function<Session, Single<MessageList>> {
    /**
     * When anchorId is null, or the local uuid lookup finds no message, the let block yields null
     * and the run branch below handles the session instead.
     */
    override fun apply(it: Session): Single<MessageList> =
        it.anchorId?.let { anchorUUID ->
            val anchorMessage = msgService.queryMessageListByUuidBlock(listOf(anchorUUID)).lastOrNull() ?: return@let null

            // Both pages come newest first, so the list runs like every MessageList: after-anchor
            // messages, anchor, before-anchor messages.
            Singles.zip(
                msgService.fetchMessagesBefore(anchorMessage, 20),
                msgService.fetchMessagesAfter(anchorMessage, 20)
            ) { backwardMessages, forwardMessages ->
                mutableListOf<IMMessage>().apply {
                    addAll(forwardMessages)
                    add(anchorMessage)
                    addAll(backwardMessages)
                }.toList()
            }.map { MessageList(it, anchorUUID) }
        } ?: run {
            val unreadCount = msgService.getUnreadCount(it.id, it.type)
            // The page size is the unread count clamped to 20..100, so 5 unread loads 20, 40 loads
            // 40, and 250 loads 100.
            msgService.fetchLatestMessages(it.id, it.type, unreadCount.coerceIn(20, 100))
                .map { MessageList(it) }
        }
}
