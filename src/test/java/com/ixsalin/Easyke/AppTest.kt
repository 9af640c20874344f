package com.ixsalin.Easyke

import com.ixsalin.Easyke.core.NimUserInfoProvider
import com.ixsalin.Easyke.features.launcher.LauncherActivity
import com.ixsalin.Easyke.mixpush.NimMixPushHandler
import com.netease.nimlib.sdk.NimCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun bootInitialisesTheImSdkWithItsOptionsAndHandlers() {
        val options = NimCloud.options
        assertEquals(LauncherActivity::class.java, options.statusBarNotificationConfig.notificationEntrance)
        assertTrue(options.sessionReadAck && options.enableTeamMsgAck)
        assertTrue(options.userInfoProvider is NimUserInfoProvider)
        assertTrue(NimCloud.pushHandler is NimMixPushHandler)
    }
}
