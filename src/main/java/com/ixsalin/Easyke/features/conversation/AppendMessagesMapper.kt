/*
 * Merges a fetched message batch (the pair's first) into the existing MessageList (the pair's
 * second) through appendMessages.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.MessageList

import io.reactivex.functions.Function

object AppendMessagesMapper : Function<Pair<List<IMMessage>, MessageList>, MessageList> {
    override fun apply(it: Pair<List<IMMessage>, MessageList>): MessageList =
        it.second.appendMessages(it.first)
}
