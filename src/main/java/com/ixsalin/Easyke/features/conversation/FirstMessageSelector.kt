/*
 * Drops the Session from a message and session pair and returns just the message unchanged.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.functions.Function

object FirstMessageSelector : Function<Pair<IMMessage, Session>, IMMessage> {
    override fun apply(it: Pair<IMMessage, Session>): IMMessage = it.first
}
