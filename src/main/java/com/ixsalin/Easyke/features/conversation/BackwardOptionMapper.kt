/*
 * Picks the first message of the current list as the anchor for loading earlier messages, ignoring
 * the trigger, flag and loading status parts of the nested pair.
 */
package com.ixsalin.Easyke.features.conversation

import com.seldario.Option
import com.seldario.toOptional
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.MessageList
import io.reactivex.functions.Function

object BackwardOptionMapper :
    Function<Pair<Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>, MessageList>, Option<IMMessage>> {

    override fun apply(it: Pair<Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>, MessageList>): Option<IMMessage> {

        // An empty list gives null here, which is handed to toOptional.
        return it.second.messages.firstOrNull().toOptional()

    }

}
