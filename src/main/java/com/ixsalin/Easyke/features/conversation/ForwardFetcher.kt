package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.core.util.fetchMessagesAfter
import io.reactivex.functions.Function
import io.reactivex.o

class ForwardFetcher(

    val viewModel: ConversationViewModel,
    private val msgService: MsgService

) : Function<IMMessage, o<List<IMMessage>>> {

    override fun apply(message: IMMessage): o<List<IMMessage>> {

        // Requests 20 messages after the given one. ForwardResultConsumer compares against the
        // same 20 to set hasMoreForward.
        return fetchMessagesAfter(msgService, message, 20)
                .a()
                .c(ForwardResultConsumer(this))
                .d(ForwardLoadingConsumer(this))
                .c(o.e())

    }

}
