/*
 * Holds chat messages, newest first, with an optional anchor, and every change returns a new
 * MessageList instead of editing this one. The merge methods match entries by isTheSame and
 * re-sort by time. Prepend and append splice a page at one end with no sort or duplicate check.
 */
package com.ixsalin.Easyke.ui.data

import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageList(val messages: List<IMMessage>, val anchor: String? = null) {
    // Replaces a matching message or inserts it, keeping the newest messages first.
    fun withMessage(message: IMMessage): MessageList {
        val newMessages: MutableList<IMMessage> = messages.toMutableList()
        val idxToReplace = newMessages.indexOfFirst { message.isTheSame(it) }
        if (idxToReplace != -1) {
            newMessages[idxToReplace] = message
        } else {
            newMessages.add(0, message)
            if (newMessages.size > 1) {
                // Runs only on insert, so a replaced message keeps its old slot even if its time
                // changed. Example: times [30,10], insert 20 gives [20,30,10], sorted to
                // [30,20,10].
                newMessages.sortByDescending { it.time }
            }
        }
        // The anchor is not passed on, so after any change the anchor is null.
        return MessageList(newMessages)
    }

    fun withMessages(messages: List<IMMessage>): MessageList {
        val newMessages: MutableList<IMMessage> = this.messages.toMutableList()
        messages.forEach { message ->
            val idxToReplace = newMessages.indexOfFirst { message.isTheSame(it) }
            if (idxToReplace != -1) {
                newMessages[idxToReplace] = message
            } else {
                newMessages.add(0, message)
            }
        }
        if (newMessages.size > 1) {
            // Unlike withMessage, the sort runs once after all merges, so replaced messages also
            // move to their time order.
            newMessages.sortByDescending { it.time }
        }
        return MessageList(newMessages)
    }

    fun prependMessages(messages: List<IMMessage>): MessageList {
        // An empty page leaves the list, and its anchor, as it was.
        if (messages.isEmpty()) return this
        val newMessages: MutableList<IMMessage> = this.messages.toMutableList()
        newMessages.addAll(0, messages)
        return MessageList(newMessages)
    }

    fun appendMessages(messages: List<IMMessage>): MessageList {
        // An empty page leaves the list, and its anchor, as it was.
        if (messages.isEmpty()) return this
        val newMessages: MutableList<IMMessage> = this.messages.toMutableList()
        newMessages.addAll(messages)
        return MessageList(newMessages)
    }
}
