/*
 * Combines a recorded audio file and its length with the current session into an outgoing audio
 * message sent from the signed-in account.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.util.MessageFactory
import io.reactivex.functions.BiFunction
import java.io.File

class AudioSendCombiner(

    private val appUser: AppUser

) : BiFunction<Pair<File, Number>, Session, IMMessage> {

    override fun apply(audio: Pair<File, Number>, session: Session): IMMessage {

        // The Number is converted with toLong, so a fractional length such as 1500.7 becomes 1500.
        return MessageFactory(

            account = appUser.accId,
            sessionId = session.id,
            sessionType = session.type

        ).createAudioMessage(audio.first, audio.second.toLong())

    }

}
