/*
 * Combines a picked image file with the current session into an outgoing image message. A new
 * factory is built on each call from the signed-in account and the session's id and type.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.util.MessageFactory
import io.reactivex.functions.BiFunction
import java.io.File

class ImageSendCombiner(

    private val appUser: AppUser

) : BiFunction<File, Session, IMMessage> {

    override fun apply(file: File, session: Session): IMMessage {

        return MessageFactory(

            account = appUser.accId,
            sessionId = session.id,
            sessionType = session.type

        ).createImageMessage(file)

    }

}
