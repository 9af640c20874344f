/*
 * Builds user-facing strings for chat screens: the kicked-out alert that names the other client's
 * device type, a check against a fixed weekday-agnostic time window, and message previews prefixed
 * with a colored status tag. Resource lookups go through the passed Context, while the hours check
 * reads the clock itself.
 */
package com.ixsalin.Easyke.util

import android.content.Context
import android.text.Html
import com.netease.nimlib.sdk.NIMSDK
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.MessagePreview.DeliveryStatus
import java.util.Calendar
import java.util.TimeZone

/**
 * Text helpers for client names, business hours and message status labels.
 */
object ChatTextFormatter {

    /**
     * Hours are read in this zone, whatever the device's zone is.
     */
    private val torontoZone = TimeZone.getTimeZone("America/Toronto")

    // Keys are NIM client type codes
    private fun clientTypeName(context: Context, clientType: Int): String
        = when (clientType) {
            1 -> context.getString(R.string.client_type_android)
            2 -> context.getString(R.string.client_type_ios)
            4 -> context.getString(R.string.client_type_windows)
            32 -> context.getString(R.string.client_type_rest)
            64 -> context.getString(R.string.client_type_mac)
            8 -> context.getString(R.string.client_type_wp)
            else -> context.getString(R.string.client_type_unknown)
        }

    /**
     * The default argument asks the auth service for the kicking client's type at each call, so
     * callers can omit it after a kick event; unmatched codes fall to the unknown label.
     */
    fun getKickedOutMessage(context: Context,
        clientType: Int = NIMSDK.getAuthService().kickedClientType): String
            = context.getString(R.string.kicked_out_alert_message, clientTypeName(context, clientType))

    /**
     * The window is 10:30 to 18:30 inclusive at both ends, on every day of the week.
     */
    fun isBusinessHours(): Boolean = Calendar.getInstance(torontoZone)
        .run {
            val hour = get(Calendar.HOUR_OF_DAY)
            val minute = get(Calendar.MINUTE)
            when {
                // At 10:29 this is false and at 10:30 true; at 18:30 the next branch is still
                // true, but 18:31 is false.
                hour == 10 -> minute >= 30
                hour == 18 -> minute <= 30
                else -> hour in 11 until 18
            }
    }

    /**
     * Non-delivered states are parsed as HTML with the tag prepended, so the result is a Spanned.
     */
    fun formatMessageText(context: Context, status: DeliveryStatus, text: String): CharSequence =
        when (status) {
            DeliveryStatus.DRAFTING -> Html.fromHtml("<font color='#ff4353'>[草稿]</font> $text")
            DeliveryStatus.FAILED -> Html.fromHtml("<font color='#ff4353'>[发送失败]</font> $text")
            DeliveryStatus.DELIVERING -> Html.fromHtml("<font color='#31bbb4'>[发送中]</font> $text")
            // Delivered text is returned unparsed, which is why the return type is CharSequence.
            DeliveryStatus.DELIVERED -> text
        }

}
