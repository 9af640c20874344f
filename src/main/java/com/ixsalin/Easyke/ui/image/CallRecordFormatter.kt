/*
 * Turns a call record message into a one-line display text, picking the wording from the call's
 * record state and from whether the message was sent or received. Each text is stored by message
 * uuid, so later calls for the same message return it without rebuilding it.
 */
package com.ixsalin.Easyke.ui.image

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

object CallRecordFormatter {

  // Descriptions already built, keyed by message uuid
  private val messageCache = LinkedHashMap<String, String>()

  fun describe(message: IMMessage): String {
    // A uuid found in the cache returns the stored text even if the message's state has changed
    // since then.
    messageCache[message.uuid]?.let {
      return it
    }
    // A message without a call attachment throws IllegalArgumentException, and nothing is cached
    // for it.
    val attachment = message.attachment as? AVChatAttachment ?: throw IllegalArgumentException("Required value was null.")
    val isOut = (message.direct == MsgDirectionEnum.Out)
    val result = when (attachment.state) {
      AVChatRecordState.Missed -> if (isOut) "对方未接听" else "你错过了一次语音通话"
      AVChatRecordState.Success -> {
        val duration = formatDuration(attachment.duration)
        if (isOut) "通话拨打时长 $duration" else "通话接听时长 $duration"
      }
      AVChatRecordState.Rejected -> if (isOut) "对方拒绝了语音通话" else "你拒绝了对方的语音通话"
      else -> "语音通话未接通"
    }
    messageCache[message.uuid] = result
    return result
  }

  /**
   * Splits a second count into h:mm:ss, e.g. 3725 gives 1, 2 and 5 and prints "1:02:05"; hours are
   * neither padded nor capped, so 360000 prints "100:00:00".
   */
  private fun formatDuration(seconds: Int): String {
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val secs = seconds % 60
    return String.format("%d:%02d:%02d", hours, minutes, secs)
  }
}
