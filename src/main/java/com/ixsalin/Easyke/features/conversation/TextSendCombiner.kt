/*
 * Combines typed text with the current session into an outgoing text message from the signed-in
 * account. A new factory is built on each call for that session's id and type.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.util.MessageFactory
import io.reactivex.functions.BiFunction

class TextSendCombiner(

    private val appUser: AppUser

) : BiFunction<String, Session, IMMessage> {

    override fun apply(text: String, session: Session): IMMessage {

        return MessageFactory(

            account = appUser.accId,
            sessionId = session.id,
            sessionType = session.type

        ).createTextMessage(text)

    }

}
