/*
 * Passes a batch of messages only when it is non-empty and its last message matches the session's
 * type and id; earlier messages in the batch are not checked.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.functions.Predicate

/** Checks whether session messages belong to given session */
internal object SessionMessageFilter : Predicate<Pair<List<IMMessage>, Session>> {
    override fun test(it: Pair<List<IMMessage>, Session>): Boolean {
        return it.first.isNotEmpty()
                && it.first.last().sessionType == it.second.type
                && it.first.last().sessionId == it.second.id
    }
}
