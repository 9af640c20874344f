/*
 * Tests MainActivity: its tabs and data sync for each account type, opening a conversation from a
 * push, and returning to login when kicked out. A push is tested both at a cold start through the
 * launcher and on a new intent. Every controller made through main is kept in opened, so tearDown
 * can end it and let the main looper run on for three seconds. The started helper drains the
 * shadow's queue of started intents and keeps only those for the given screen, so other started
 * screens are dropped along the way.
 */
package com.ixsalin.Easyke.features.main

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationsFragment
import com.ixsalin.Easyke.features.conversation.ConversationActivity
import com.ixsalin.Easyke.features.launcher.LauncherActivity
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesFragment
import com.ixsalin.Easyke.features.usernotifications.UserNotificationsFragment
import com.ixsalin.Easyke.ui.data.Session
import com.netease.nimlib.sdk.NimCloud
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = TestWorld.start()

    private val opened = mutableListOf<ActivityController<MainActivity>>()

    /** Ends the screens, so nothing of them (observers, snackbars) reaches the next tests. */
    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    private fun main(intent: Intent): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { opened += it }

    /**
     * Test accounts use the username followed by pass as their password; the intent signIn returns
     * is what the main screen is built with.
     */
    private fun signedInMain(username: String) = main(TestWorld.signIn(username, "${username}pass")!!)

    /** The intents for [screen] started since the last look (the started activity is not run). */
    private fun started(activity: android.app.Activity, screen: Class<*>) =
        generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.component?.className == screen.name }.toList()

    @Test
    fun tabsAndSyncFollowTheAccountType() {
        // Runs the same checks for each account type, paired with the fragment its middle tab
        // should show.
        listOf(
            "admin1" to AdminNotificationsFragment::class.java,
            "parent1" to ParentUpdatesFragment::class.java,
            "student1" to UserNotificationsFragment::class.java
        ).forEach { (username, middleTab) ->
            // The student's name on the backend tells which sync stored it.
            TestWorld.backend.seed("""{"accounts": [{"type": "User", "id": 1, "username": "student1", "password": "student1pass",
                "im_token": "user-1-token", "nickname": "Xiao Zhang", "full_name": "Zhang Wei for $username",
                "parent_ids": [1], "admin_user_ids": [1]}]}""")
            val main = signedInMain(username).get()
            val tabs = { main.supportFragmentManager.fragments.map { it.javaClass.simpleName }.toSet() }
            // Right after setup only two fragments are attached; the profile tab is added when it
            // is first selected.
            assertEquals(username, setOf("SessionGroupsFragment", middleTab.simpleName), tabs())
            val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            assertEquals(3, nav.menu.size())
            // Selecting this item must attach ProfileSettingsFragment.
            nav.selectedItemId = 2
            assertTrue(username, TestWorld.idleUntil { "ProfileSettingsFragment" in tabs() })
            // The sync must bring in the student seeded for this pass, whose full name is unique
            // to it.
            assertTrue(username, TestWorld.idleUntil {
                main.userManager.account!!.targetUsers(false).any { it.fullName == "Zhang Wei for $username" }
            })
        }
    }

    @Test
    fun aPushTapOpensItsConversationThroughTheLauncher() {
        TestWorld.signIn("admin1", "admin1pass")
        val app = RuntimeEnvironment.getApplication() as Application
        // Tapping a notification starts an activity from the application, and that intent is used
        // to build the launcher.
        NimCloud.clickNotification(app, mapOf("session_id" to "team-1", "session_type" to "team"))
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The launcher starts main only after its delay on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val controller = main(shadowOf(launcher).nextStartedActivity)
        // Main opens the conversation from the push payload and passes the session under
        // ARG_SESSION.
        val conversation = started(controller.get(), ConversationActivity::class.java).single()
        assertEquals(Session("team-1", SessionTypeEnum.Team), conversation.getParcelableExtra<Session>("ARG_SESSION"))

        // With the main screen already open, the next push arrives through onNewIntent.
        controller.newIntent(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
            arrayListOf(NimCloud.emptyMessage("user-1", SessionTypeEnum.P2P, 0L))))
        // The notify content carries a list of messages, and a P2P message from user-1 opens the
        // P2P session with that account.
        assertEquals(Session("user-1", SessionTypeEnum.P2P),
            started(controller.get(), ConversationActivity::class.java).single().getParcelableExtra<Session>("ARG_SESSION"))
    }

    @Test
    fun beingLoggedInElsewhereGoesBackToLoginTellingWhy() {
        val main = signedInMain("parent1").get()
        // Drains whatever has started so far, so the single() below sees only what the kick-out
        // starts.
        started(main, LoginActivity::class.java)
        NimCloud.kickOut(2)
        // Main finishes itself once the kick-out arrives.
        TestWorld.idleUntil { main.isFinishing }
        val login = started(main, LoginActivity::class.java).single()
        // LoginActivity is started with the kicked-out flag set.
        assertTrue(login.getBooleanExtra("ARG_KICKED_OUT", false))
    }
}
