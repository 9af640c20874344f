/*
 * Applies a revoke notification to the current list. The first entry the SDK treats as the
 * notified message is replaced by a revoke notice built from the notification. The notice is saved
 * locally, and the new list is emitted once.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.nimlib.sdk.team.TeamService
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.ui.data.MessageList
import com.ixsalin.Easyke.util.MessageFactory
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.realm.Realm

class RevokeReplaceMapper(

    private val appUser: AppUser,
    private val teamService: TeamService,
    private val realm: Realm,
    private val msgService: MsgService

) : Function<Pair<RevokeMsgNotification, MessageList>, Observable<MessageList>> {

    override fun apply(pair: Pair<RevokeMsgNotification, MessageList>): Observable<MessageList> {

        var index = -1

        pair.second.messages.forEachIndexed { i, message ->

            // the first matching message is replaced
            if (index == -1 && pair.first.message.isTheSame(message)) {

                index = i
                // This return ends only the current lambda call; the index == -1 guard keeps the
                // first match, e.g. index 2 stays 2 even if index 4 matches too.
                return@forEachIndexed

            }

        }

        if (index == -1) {
            // With no match, an empty Observable means no list is emitted for this notification,
            // rather than an unchanged copy.
            return Observable.empty()
        }

        val replacement = MessageFactory(

            account = appUser.accId,
            sessionId = pair.first.message.sessionId,
            sessionType = pair.first.message.sessionType

        ).createRevokeMessage(teamService, realm, pair.first)

        // Copying into a mutable list leaves the incoming MessageList's messages untouched.
        val newMessages = pair.second.messages.toMutableList()

        newMessages[index] = replacement

        msgService.saveMessageToLocal(replacement, false)

        return Observable.just(MessageList(newMessages))

    }

}
