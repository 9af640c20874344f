package com.ixsalin.Easyke.features.conversation

import com.seldario.b_2
import com.seldario.c_2
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.ui.data.MessageList
import io.reactivex.functions.Function

object ForwardOptionMapper :
    Function<Pair<Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>, MessageList>, b_2<IMMessage>> {

    override fun apply(it: Pair<Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>, MessageList>): b_2<IMMessage> {

        // Only the MessageList is read; the flag and loading status are ignored.
        return c_2.a(it.second.messages.f())

    }

}
