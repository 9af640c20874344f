/*
 * Requests an attachment download from the SDK for each message pushed through it, passing true as
 * the second argument.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import io.reactivex.functions.Consumer

class AttachmentDownloader(

    private val msgService: MsgService

) : Consumer<IMMessage> {

    override fun accept(message: IMMessage) {

        msgService.downloadAttachment(message, true)

    }

}
