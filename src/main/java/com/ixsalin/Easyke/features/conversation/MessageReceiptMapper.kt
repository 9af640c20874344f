/*
 * Ignores the receipt list and returns the current MessageList unchanged, so a receipt event
 * serves only as a trigger to emit it again.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.ixsalin.Easyke.ui.data.MessageList
import io.reactivex.functions.Function

class MessageReceiptMapper : Function<Pair<List<MessageReceipt>, MessageList>, MessageList> {

    override fun apply(it: Pair<List<MessageReceipt>, MessageList>): MessageList {
        return it.second
    }

}
