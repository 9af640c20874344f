/*
 * Opens a conversation when a mixed-push notification is tapped, and clears the system tray when
 * asked. The tap handler reads "session_id" and "session_type" from the payload that
 * MessageFactory.setupPushPayload attaches to outgoing messages. Only "p2p" and "team" payloads
 * lead anywhere. A "chatroom" payload, like any other type, returns false. Cleaning cancels every
 * notification, then posts AVChatKit's entries again so they stay visible.
 */
package com.ixsalin.Easyke.mixpush

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import timber.log.Timber
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixsalin.Easyke.features.launcher.LauncherActivity

private typealias SessionType = SessionTypeEnum

class NimMixPushHandler(private val context: Context) : MixPushMessageHandler {
  override fun onNotificationClicked(context: Context, payload: Map<String, String>): Boolean {
    Timber.d("onNotificationClicked $payload")

    // Either key may be absent; a missing or blank id, or an unknown type, makes the method return
    // false.
    val sessionId = payload["session_id"]
    val sessionType = when (payload["session_type"]) {
      "p2p" -> SessionType.P2P
      "team" -> SessionType.Team
      else -> null
    }

    if (!sessionId.isNullOrBlank() && sessionType != null) {
      // The empty message only carries the session id and type to LauncherActivity, under the NIM
      // notify-content extra key, wrapped in a one-element list.
      val message = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0L)

      // NEW_TASK is needed because the passed context may not be an activity; SINGLE_TOP with
      // CLEAR_TOP reuses an existing LauncherActivity instead of stacking another one.
      context.startActivity(Intent(context, LauncherActivity::class.java)
        .addFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK
            or Intent.FLAG_ACTIVITY_SINGLE_TOP
            or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", arrayListOf(message))
      )

      return true
    }

    return false
  }

  override fun cleanMixPushNotifications(platform: Int): Boolean {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
      as? NotificationManager

    if (notificationManager != null) {
      notificationManager.cancelAll()
      // Each key of this keyed collection is reused as the notification id, so the reposted
      // entries replace rather than duplicate.
      val notifications = AVChatKit.getNotifications()

      if (notifications != null) {
        for (index in 0 until notifications.size()) {
          val key = notifications.keyAt(index)
          notificationManager.notify(key, notifications[key])
        }
      }
    }

    // Reports success even when no NotificationManager could be obtained.
    return true
  }
}
