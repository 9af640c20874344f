/*
 * Swaps a revoked message in the current list for a locally built revoke notice. It finds the
 * first entry the SDK treats as the same message, then builds a notice for that message's session.
 * The notice is written to local storage, and the result is a new MessageList.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.TeamService
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.ui.data.MessageList
import com.ixsalin.Easyke.util.MessageFactory
import io.reactivex.functions.Function
import io.realm.Realm

class ReplaceMessageMapper(

    private val appUser: AppUser,
    private val teamService: TeamService,
    private val realm: Realm,
    private val msgService: MsgService

) : Function<Pair<IMMessage, MessageList>, MessageList> {

    override fun apply(pair: Pair<IMMessage, MessageList>): MessageList {

        var index = -1

        pair.second.messages.forEachIndexed { i, message ->

            // the first matching message is replaced
            if (index == -1 && pair.first.isTheSame(message)) {

                index = i
                // return@forEachIndexed ends only this lambda call, so later items are still
                // visited; the index == -1 guard keeps the first match, e.g. a match at 1 stays 1
                // even if 3 matches too.
                return@forEachIndexed

            }

        }

        // The revoked message has left the list meanwhile: nothing to replace.
        if (index == -1) return pair.second

        val replacement = MessageFactory(

            account = appUser.accId,
            sessionId = pair.first.sessionId,
            sessionType = pair.first.sessionType

        ).createRevokeMessage(teamService, realm)

        // Copying into a mutable list leaves the incoming MessageList's messages untouched.
        val newMessages = pair.second.messages.toMutableList()

        newMessages[index] = replacement

        msgService.saveMessageToLocal(replacement, false)

        return MessageList(newMessages)

    }

}
