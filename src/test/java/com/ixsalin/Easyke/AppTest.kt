/*
 * Checks two things the app sets up, under Robolectric. The first test reads NimCloud's recorded
 * options and handlers without starting TestWorld, so what it sees comes from application startup
 * alone. The second starts TestWorld and builds a team, then asks the call kit's team data
 * provider for member display names.
 */
package com.ixsalin.Easyke

import com.ixsalin.Easyke.core.NimUserInfoProvider
import com.ixsalin.Easyke.features.launcher.LauncherActivity
import com.ixsalin.Easyke.mixpush.NimMixPushHandler
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nimlib.sdk.NimCloud
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
        // Session read receipts and team message acknowledgements must both be on; this single
        // assertion fails if either one is off.
        assertTrue(options.sessionReadAck && options.enableTeamMsgAck)
        assertTrue(options.userInfoProvider is NimUserInfoProvider)
        // A P2P notification with no avatar URL gets the placeholder avatar's bitmap.
        assertNotNull(options.userInfoProvider.getAvatarForMessageNotifier(SessionTypeEnum.P2P, "parent-1"))
        assertTrue(NimCloud.pushHandler is NimMixPushHandler)
    }

    @Test
    fun aCallScreenNamesTeamMembersByTeamNickAndOthersByNothing() {
        TestWorld.start()
        // The team's members are adminuser-1 and parent-1 only; user-1 is left out on purpose.
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1")
        NimCloud.setTeamNick("team-1", "parent-1", "Mum")
        val names = AVChatKit.getTeamDataProvider()
        assertEquals("Mum", names.getTeamMemberDisplayName("team-1", "parent-1"))
        // user-1 is not in team-1, so the provider gives null rather than falling back to an
        // account nickname.
        assertNull(names.getTeamMemberDisplayName("team-1", "user-1"))
    }
}
