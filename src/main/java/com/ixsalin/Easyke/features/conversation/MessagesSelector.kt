/*
 * Keeps only the message list from a pair of messages and session, dropping the session that came
 * with it.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.Session
import io.reactivex.functions.Function

class MessagesSelector : Function<Pair<List<IMMessage>, Session>, List<IMMessage>> {

    override fun apply(it: Pair<List<IMMessage>, Session>): List<IMMessage> {
        return it.first
    }

}
