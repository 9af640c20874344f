/*
 * Applies a loaded message list to the current MessageList through withMessages and returns
 * whatever that call builds.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.MessageList
import io.reactivex.functions.Function

class MessageListWithMessagesMapper : Function<Pair<List<IMMessage>, MessageList>, MessageList> {

    override fun apply(it: Pair<List<IMMessage>, MessageList>): MessageList {
        return it.second.withMessages(it.first)
    }

}
