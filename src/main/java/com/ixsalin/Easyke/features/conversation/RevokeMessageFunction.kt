package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.core.util.revokeMessage
import io.reactivex.functions.Function
import io.reactivex.o

class RevokeMessageFunction(

    val viewModel: ConversationViewModel,
    val msgService: MsgService

) : Function<IMMessage, o<IMMessage>> {

    /**
     * Errors go to viewModel.errors through ErrorForwarder. The chain ends by mapping to the same
     * message that was passed in.
     */
    override fun apply(message: IMMessage): o<IMMessage> {

        return revokeMessage(msgService, message)
                .a(NoOpCallable)
                .a()
                .b(ErrorForwarder(this))
                .c(o.e())
                .c(ConstantMessageMapper(message))

    }

}
