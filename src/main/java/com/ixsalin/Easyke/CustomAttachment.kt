/*
 * Message attachment holding a timestamp, an optional count and optional content, serialized back
 * to JSON by a default Gson.
 */
package com.ixsalin.Easyke

import com.google.gson.Gson
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

class CustomAttachment : MsgAttachment {
    var timestamp = 0L
        private set
    var count: Int? = null
        private set
    var content: String? = null
        private set

    fun hasCount(): Boolean = this.count != null

    override fun toJson(compressed: Boolean): String = Gson().toJson(this)
}
