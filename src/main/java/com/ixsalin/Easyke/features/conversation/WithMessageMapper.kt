/*
 * Adds a single message (the pair's first) to the existing MessageList (the pair's second) through
 * withMessage.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.MessageList

import io.reactivex.functions.Function

object WithMessageMapper : Function<Pair<IMMessage, MessageList>, MessageList> {
    override fun apply(it: Pair<IMMessage, MessageList>): MessageList =
        it.second.withMessage(it.first)
}
