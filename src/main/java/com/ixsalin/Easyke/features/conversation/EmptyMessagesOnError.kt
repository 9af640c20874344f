/*
 * Turns any Throwable into an empty MessageList and discards the error itself.
 */
package com.ixsalin.Easyke.features.conversation

import com.ixsalin.Easyke.ui.data.MessageList

import io.reactivex.functions.Function

object EmptyMessagesOnError : Function<Throwable, MessageList> {
    override fun apply(it: Throwable): MessageList =
        MessageList(listOf())
}
