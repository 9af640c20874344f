/*
 * Supplies user names and avatars to the NetEase SDK by reading UserInfoCache. Team sessions get a
 * bundled group icon. P2P sessions get the user's avatar, loaded through Glide, or a bundled user
 * icon when the URL is blank. Other session types get no avatar.
 */
package com.ixsalin.Easyke.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import timber.log.Timber
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.util.UserInfoCache
import java.util.concurrent.TimeUnit

class NimUserInfoProvider(private val context: Context) : UserInfoProvider {

    override fun getUserInfo(account: String): UserInfo? {
        // A miss returns null now and starts a background fetch that fills the cache for later
        // calls.
        return UserInfoCache.getUserInfo(account)
    }

    override fun getAvatarForMessageNotifier(sessionType: SessionTypeEnum, sessionId: String): Bitmap? {
        return when (sessionType) {
            SessionTypeEnum.Team -> {
                // This yields null unless the resource is a BitmapDrawable; a vector drawable, for
                // example, gives null.
                ContextCompat.getDrawable(context, R.drawable.ic_avatar_group)?.let { it as? BitmapDrawable }?.bitmap
            }
            SessionTypeEnum.P2P -> {
                // The session id is passed as the account to look up.
                val avatarUrl = getUserInfo(sessionId)?.avatar
                if (avatarUrl.isNullOrBlank()) {
                    ContextCompat.getDrawable(context, R.drawable.ic_avatar_user)
                        ?.let { it as? BitmapDrawable }?.bitmap
                } else {
                    var bitmap: Bitmap? = null
                    // Blocks the calling thread for at most 200 ms. A timeout or load failure is
                    // logged, and the method then returns null.
                    try {
                        bitmap = GlideRequestsHelper.with(context)
                            .asBitmap()
                            .load(avatarUrl)
                            .submit()
                            .get(200, TimeUnit.MILLISECONDS)
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                    bitmap
                }
            }
            else -> null
        }
    }

    override fun getDisplayNameForMessageNotifier(account: String, sessionId: String, sessionType: SessionTypeEnum): String? {
        // sessionId and sessionType are ignored. The result is null while the account is unknown,
        // and that miss also queues a fetch.
        return UserInfoCache.getUserInfo(account)?.name
    }
}
