/*
 * Ignores its Unit input and always returns the message fixed at construction, turning a
 * completion signal into that message.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import io.reactivex.functions.Function

class ConstantMessageMapper(

    private val message: IMMessage

) : Function<Unit, IMMessage> {

    override fun apply(it: Unit): IMMessage {
        return message
    }

}
