package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.MessageList

import io.reactivex.functions.Function

/**
 * Same mapping as WithMessageMapper: message first, list second, result from withMessage.
 */
object WithMessageMapper2 : Function<Pair<IMMessage, MessageList>, MessageList> {
    override fun apply(it: Pair<IMMessage, MessageList>): MessageList =
        it.second.withMessage(it.first)

}
