/*
 * Sends each incoming message through MsgService; team messages get setMsgAck called first, while
 * P2P and other types go out as they are.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

import io.reactivex.functions.Consumer

class SendMessageConsumer(private val msgService: MsgService) : Consumer<IMMessage> {
    override fun accept(message: IMMessage) {
        if (message.sessionType == SessionTypeEnum.Team) {
            message.setMsgAck()
        }
        msgService.sendMessage(message, false)
    }
}
