/*
 * Builds custom message attachments from their JSON. The JSON is read once as a loose map to check
 * attachment_type, then read again as CustomAttachment when that type is admin_rating.
 */
package com.ixsalin.Easyke.core

import timber.log.Timber
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import com.ixsalin.Easyke.CustomAttachment

class CustomAttachmentParser : MsgAttachmentParser {

    private val gson: Gson = Gson()

    /**
     * Returns null for any other or missing type. Malformed JSON is logged rather than thrown, and
     * also gives null.
     */
    override fun parse(attach: String): MsgAttachment? {
        var attachment: MsgAttachment? = null
        try {
            val fields: Map<String, Any?> = gson.fromJson(attach, AttachmentTypeToken().type)
            when (fields["attachment_type"] as? String) {
                "admin_rating" -> attachment = gson.fromJson(attach, CustomAttachment::class.java)
                else -> {
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return attachment
    }


    class AttachmentTypeToken : TypeToken<Map<String, Any?>>()
}
