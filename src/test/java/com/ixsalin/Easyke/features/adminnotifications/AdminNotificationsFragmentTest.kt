/*
 * Drives the admin notifications fragment, hosted through the shared host helper, against the
 * seeded backend. admin1's two seeded notifications are listed. Tapping one marks notification 4
 * read without starting any screen. An admin_notification push, sent after one more notification
 * is seeded, makes the list reload to three rows.
 */
package com.ixsalin.Easyke.features.adminnotifications

import android.support.v7.widget.RecyclerView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.login.startedScreens
import com.ixsalin.Easyke.features.usernotifications.host
import com.ixsalin.Easyke.features.usernotifications.pushTo
import com.ixsalin.Easyke.features.usernotifications.readAt
import com.ixsalin.Easyke.features.usernotifications.row
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminNotificationsFragmentTest {

    @Before
    fun setUp() = TestWorld.start()

    @Test
    fun listsTheAdminsNotificationsMarksOneReadOnTapAndReloadsOnAnAdminNotificationPush() {
        TestWorld.signIn("admin1", "admin1pass")
        val activity = host(AdminNotificationsFragment())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestWorld.idleUntil { list.childCount == 2 })
        list.row("Zhang's mother rated you 5 stars.").performClick()
        // readAt(4) stays null until the mark-read request reaches the backend, so the wait covers
        // that round trip.
        assertTrue(TestWorld.idleUntil { readAt(4) != null })
        assertTrue(startedScreens(activity).isEmpty())
        // The new row is seeded before the push so that the reload the push triggers finds it.
        TestWorld.backend.seed("""{"notifications":[{"owner":"adminuser-1","kind":"rating","text":"New rating.","created_at":1700900000}]}""")
        pushTo("adminuser-1", "admin_notification")
        assertTrue(TestWorld.idleUntil { list.childCount == 3 })
    }
}
