/*
 * Hands each message it receives to the SDK's sendMessage, passing true as the second argument.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import io.reactivex.functions.Consumer

class MessageSender(

    private val msgService: MsgService

) : Consumer<IMMessage> {

    override fun accept(message: IMMessage) {

        msgService.sendMessage(message, true)

    }

}
