/*
 * Reads the unread message count for a session from its id and type, as a mapping step in a
 * stream.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.ixsalin.Easyke.core.util.getUnreadCount
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.functions.Function

class SessionUnreadCount(private val msgService: MsgService) : Function<Session, Int> {
    override fun apply(session: Session): Int = msgService.getUnreadCount(session.id, session.type)
}
