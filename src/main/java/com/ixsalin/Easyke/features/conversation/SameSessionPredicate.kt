/*
 * Passes a message only when its session type and session id both equal the Session's, filtering
 * out other conversations.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.functions.Predicate

object SameSessionPredicate : Predicate<Pair<IMMessage, Session>> {
    override fun test(it: Pair<IMMessage, Session>): Boolean =
        it.first.sessionType == it.second.type && it.first.sessionId == it.second.id

}
