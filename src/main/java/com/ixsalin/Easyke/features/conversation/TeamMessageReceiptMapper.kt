/*
 * Ignores the team receipt list and returns the current MessageList unchanged, so a team receipt
 * event serves only as a trigger to emit it again.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt
import com.ixsalin.Easyke.ui.data.MessageList
import io.reactivex.functions.Function

class TeamMessageReceiptMapper : Function<Pair<List<TeamMessageReceipt>, MessageList>, MessageList> {

    override fun apply(it: Pair<List<TeamMessageReceipt>, MessageList>): MessageList {
        return it.second
    }

}
