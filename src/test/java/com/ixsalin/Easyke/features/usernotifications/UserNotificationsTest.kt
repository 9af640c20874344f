/*
 * Robolectric tests of the notification list, in UserNotificationsFragment for the signed-in
 * student and in UserNotificationsActivity for an admin who views student 1. The top-level helpers
 * host a fragment in a themed AppCompatActivity, find a row by its content text, read a row's read
 * dot, read a notification's read_at from the backend dump, and send an IM custom notification
 * whose target_type decides whether the list reloads. The tests check icons and dots, paging, the
 * page intent a tap starts, and whether the tap marks the notification read on the backend.
 */
package com.ixsalin.Easyke.features.usernotifications

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.login.startedScreens
import com.netease.nimlib.sdk.NimCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.net.URL

fun host(fragment: Fragment): AppCompatActivity {
    val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    // The theme is set before setup() so it is in place when the AppCompat views are created.
    controller.get().setTheme(R.style.AppTheme)
    return controller.setup().get().apply {
        // commitNow adds the fragment synchronously, so its view exists when host returns.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }
}

/**
 * Searches only rows currently laid out as children; first throws NoSuchElementException if none
 * has exactly that text.
 */
fun RecyclerView.row(text: String): View = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.contentTextView).text.toString() == text }

val View.dot get() = findViewById<View>(R.id.readIndicator).visibility

/**
 * Gson's dump leaves out null fields, so for an unread notification ["read_at"] gives null; first
 * throws if the id is absent.
 */
fun readAt(id: Long) = JsonParser().parse(TestWorld.backend.dump()).asJsonObject["notifications"].asJsonArray
        .map { it.asJsonObject }.first { it["id"].asLong == id }["read_at"]

/**
 * The sender and body never change; only the recipient and the target_type extra vary between
 * calls.
 */
fun pushTo(account: String, targetType: String) =
        NimCloud.sendCustomNotification("adminuser-2", account, "{}", mapOf<String, Any>("target_type" to targetType))

@RunWith(RobolectricTestRunner::class)
class UserNotificationsTest {
    private val course = "Your course schedule was updated."

    @Before
    fun setUp() = TestWorld.start()

    private fun ownList(): Pair<AppCompatActivity, RecyclerView> {
        TestWorld.signIn("student1", "student1pass")
        val activity = host(UserNotificationsFragment.newInstance())
        return activity to activity.findViewById(R.id.recyclerView)
    }

    @Test
    fun ownListShowsKindAndUnreadDotAndATapMarksItReadAndOpensThePage() {
        TestWorld.backend.seed("""{"notifications":[{"owner":"user-1","kind":"new_comment","text":"A new comment.","created_at":1700800000}]}""")
        val (activity, list) = ownList()
        // Four rows: the seeded comment plus the three notifications the student already has.
        assertTrue(TestWorld.idleUntil { list.childCount == 4 })
        fun icon(text: String) = list.row(text).findViewById<ImageView>(R.id.iconImageView).drawable.constantState
        assertEquals(ContextCompat.getDrawable(activity, R.drawable.ic_message)!!.constantState, icon("A new comment."))
        assertEquals(ContextCompat.getDrawable(activity, R.drawable.ic_bell_s)!!.constantState, icon("Welcome to Easyke."))
        // Notifications that are already read hide the dot with INVISIBLE, which keeps its space;
        // only the course notification is unread.
        assertEquals(View.INVISIBLE, list.row("Essay due on Friday.").dot)
        assertEquals(View.INVISIBLE, list.row("Welcome to Easyke.").dot)
        assertEquals(View.VISIBLE, list.row(course).dot)
        list.row(course).performClick()
        val page = startedScreens(activity).single()
        assertEquals(TestWorld.backend.baseUrl() + "web/notifications/1", page.getStringExtra("ARG_URL"))
        // ARG_NEEDS_AUTH is true, which makes WebViewActivity add the access token to the URL.
        assertTrue(page.getBooleanExtra("ARG_NEEDS_AUTH", false))
        assertTrue(TestWorld.idleUntil { list.row(course).dot == View.INVISIBLE })
        assertNotNull(readAt(1))
    }

    @Test
    fun loadsTheNextPageAtTheBottomAndReloadsOnAUserNotificationPush() {
        // With 25 seeded notes, the three already there and 20 per page, the first load gives 20
        // items and the second page brings the total to 28.
        TestWorld.backend.seed("""{"notifications":[${(1..25).joinToString(",") {
            """{"owner":"user-1","kind":"system","text":"Note $it","created_at":${1600000000 + it}}""" }}]}""")
        val (_, list) = ownList()
        assertTrue(TestWorld.idleUntil { list.adapter!!.itemCount == 20 })
        // Scrolling to position 19 and then by a few pixels makes the list report a scroll while
        // its last item shows, which is when the next page is requested.
        list.scrollToPosition(19)
        shadowOf(list.handler.looper).idle()
        list.scrollBy(0, -5)
        assertTrue(TestWorld.idleUntil { list.adapter!!.itemCount == 28 })
        // An admin_notification push must change nothing: after idling, the 28 items remain.
        pushTo("user-1", "admin_notification")
        TestWorld.idleUntil(500) { false }
        assertEquals(28, list.adapter!!.itemCount)
        // A user_notification push reloads from the first page, so the count falls back to 20.
        pushTo("user-1", "user_notification")
        assertTrue(TestWorld.idleUntil { list.adapter!!.itemCount == 20 })
    }

    @Test
    fun aTapAfterANewerNotificationArrivesOpensTheTappedOne() {
        val (activity, list) = ownList()
        assertTrue(TestWorld.idleUntil { list.childCount == 3 })
        // The newer notification sorts first, so the course row moves down one place, yet the tap
        // must still open notification 1.
        TestWorld.backend.seed("""{"notifications":[{"owner":"user-1","kind":"system","text":"Newest.","created_at":1900000000}]}""")
        pushTo("user-1", "user_notification")
        assertTrue(TestWorld.idleUntil { list.childCount == 4 })
        list.row(course).performClick()
        assertEquals(TestWorld.backend.baseUrl() + "web/notifications/1", startedScreens(activity).single().getStringExtra("ARG_URL"))
    }

    @Test
    fun aFailedMarkReadLeavesTheRowUnreadAndALaterTapStillWorks() {
        val (_, list) = ownList()
        assertTrue(TestWorld.idleUntil { list.childCount == 3 })
        val data = TestWorld.backend.dump()
        // Stopping the backend makes the mark-read call fail; the dump taken first lets the server
        // restarted on the same port keep the tokens and notifications.
        TestWorld.backend.stop()
        list.row(course).performClick()
        TestWorld.idleUntil(1000) { false }
        assertEquals(View.VISIBLE, list.row(course).dot)
        // TestWorld.backend still refers to the stopped server here, and its baseUrl gives the old
        // port.
        TestWorld.backend = BackendServer.start(URL(TestWorld.backend.baseUrl()).port).seed(data)
        list.row(course).performClick()
        assertTrue(TestWorld.idleUntil { list.row(course).dot == View.INVISIBLE })
    }

    @Test
    fun anAdminSeesAStudentsListReadOnly() {
        TestWorld.signIn("admin1", "admin1pass")
        val activity = Robolectric.buildActivity(UserNotificationsActivity::class.java,
                UserNotificationsActivity.callingIntent(RuntimeEnvironment.application, 1)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestWorld.idleUntil { list.childCount == 3 })
        // In a student's list opened by an admin, the unread course notification shows no dot, and
        // the tap opens the page without marking it read.
        assertEquals(View.INVISIBLE, list.row(course).dot)
        list.row(course).performClick()
        assertEquals(TestWorld.backend.baseUrl() + "web/notifications/1", startedScreens(activity).single().getStringExtra("ARG_URL"))
        TestWorld.idleUntil(500) { false }
        assertNull(readAt(1))
    }
}
