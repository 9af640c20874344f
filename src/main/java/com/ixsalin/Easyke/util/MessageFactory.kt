/*
 * Builds NIM messages for a single session given at construction. Every text, image, audio and
 * file message also gets a push payload, which NimMixPushHandler reads back when the notification
 * is tapped. The revoke tip is a local record instead: marked successful, not pushed and not
 * counted as unread. Its wording names who revoked the message.
 */
package com.ixsalin.Easyke.util

import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.nimlib.sdk.team.TeamService
import com.ixsalin.Easyke.models.Account
import io.realm.Realm
import java.io.File

/**
 * account is the current user's own account id; it is used only as the P2P push session id.
 */
class MessageFactory(
  private val account: String,
  private val sessionId: String,
  private val sessionType: SessionTypeEnum
) {
  fun createTextMessage(text: String): IMMessage {
    val message = MessageBuilder.createTextMessage(sessionId, sessionType, text)
    setupPushPayload(message)
    return message
  }

  fun createImageMessage(file: File): IMMessage {
    val message = MessageBuilder.createImageMessage(
      sessionId,
      sessionType,
      file
    )
    setupPushPayload(message)
    return message
  }

  fun createAudioMessage(file: File, duration: Long): IMMessage {
    val message = MessageBuilder.createAudioMessage(
      sessionId,
      sessionType,
      file,
      duration
    )
    setupPushPayload(message)
    return message
  }

  fun createFileMessage(file: File, displayName: String): IMMessage {
    val message = MessageBuilder.createFileMessage(
      sessionId,
      sessionType,
      file,
      displayName
    )
    setupPushPayload(message)
    return message
  }

  fun createRevokeMessage(
    teamService: TeamService,
    realm: Realm,
    notification: RevokeMsgNotification? = null
  ): IMMessage {
    // With no notification the revoke is local, so it reads "你" (you). A P2P revoke gives "对方"
    // (the other party). A team revoke resolves a nickname. Anything else falls back to "有人"
    // (someone).
    val who = when {
      notification == null -> "你"
      notification.message.sessionType == SessionTypeEnum.P2P -> "对方"

      notification.message.sessionType == SessionTypeEnum.Team -> {
        val teamId = notification.message.sessionId
        val accId = notification.revokeAccount

        getTeamNick(teamId, accId, teamService, realm) ?: "有人"
      }

      else -> "有人"
    }
    // The tip goes into this factory's session, not the session named in the notification.
    val message = MessageBuilder.createTipMessage(sessionId, sessionType)

    message.content = who + "撤回了一条消息"
    message.status = MsgStatusEnum.success
    message.config = CustomMessageConfig().apply {
      enablePush = false
      enableUnreadCount = false
    }
    return message
  }

  private fun getTeamNick(
    teamId: String,
    accId: String,
    teamService: TeamService,
    realm: Realm
  ): String? {
    // Tries the member's team nickname first, then the locally stored Account nickname; returns
    // null when neither exists.
    return teamService.queryTeamMemberBlock(teamId, accId).teamNick
      ?: Account.find(accId, realm)?.nickname
  }

  private fun setupPushPayload(message: IMMessage) {
    when (sessionType) {
      // For P2P the recipient's conversation with the sender is keyed by the sender, so the
      // payload carries the sender's account, not sessionId.
      SessionTypeEnum.P2P -> message.pushPayload = mapOf(
        "session_id" to account,
        "session_type" to "p2p"
      )

      SessionTypeEnum.Team -> message.pushPayload = mapOf(
        "session_id" to sessionId,
        "session_type" to "team"
      )

      // NimMixPushHandler recognises only "p2p" and "team", so tapping a chatroom push opens
      // nothing. Other session types get no payload at all.
      SessionTypeEnum.ChatRoom -> message.pushPayload = mapOf(
        "session_id" to sessionId,
        "session_type" to "chatroom"
      )
    }
  }
}
