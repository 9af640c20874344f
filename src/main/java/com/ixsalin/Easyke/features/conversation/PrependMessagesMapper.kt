/*
 * Puts a fetched page in front of the current messages through MessageList.prependMessages and
 * returns the list that call builds.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.MessageList
import io.reactivex.functions.Function

object PrependMessagesMapper : Function<Pair<List<IMMessage>, MessageList>, MessageList> {

    override fun apply(it: Pair<List<IMMessage>, MessageList>): MessageList {
        return it.second.prependMessages(it.first)
    }

}
