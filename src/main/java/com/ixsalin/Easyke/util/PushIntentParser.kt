/*
 * Finds the chat session an app launch was meant to open. A notification from the messaging SDK
 * carries a message list, and the first message's session id and type are used. Otherwise an FCM
 * push is parsed from its JSON payload. Null is returned when neither source yields a session.
 */
package com.ixsalin.Easyke.util

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.netease.nimlib.sdk.NIMPushSDK
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

object PushIntentParser {

    private val gson = Gson()
    /**
     * Gson needs this token to keep the Map's generic types when parsing.
     */
    private val payloadType = object : TypeToken<Map<String, String>>() {}.type

    /**
     * The SDK's own extra is checked before FCM, so an intent carrying both uses the message list.
     */
    fun parseNotificationIntent(intent: Intent): Pair<String, SessionTypeEnum>? =
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            (intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
                as? List<IMMessage>)?.let {
                // An empty list, or an extra that is not a list, gives null.
                if (!it.isEmpty())
                    it.first().let { message -> message.sessionId to message.sessionType }
                else null
            }
        }
        else if (NIMPushSDK.getMixPushService().isFCMIntent(intent)) {
            val payload = NIMPushSDK.getMixPushService().parseFCMPayload(intent)
            parsePayload(payload)
        }
        else null

    /**
     * Both keys must be present, and only the exact values "team" and "p2p" map to a session type;
     * anything else gives null. Malformed JSON makes Gson throw out of this method.
     */
    private fun parsePayload(payload: String): Pair<String, SessionTypeEnum>? =
        gson.fromJson<Map<String, String>>(payload, payloadType)
            .let {
                val sessionId = it["session_id"]
                val sessionType = it["session_type"]
                if (sessionId == null || sessionType == null) null
                else when (sessionType) {
                    "team" -> sessionId to SessionTypeEnum.Team
                    "p2p" -> sessionId to SessionTypeEnum.P2P
                    else -> null
                }
            }

}
