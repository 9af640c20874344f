/*
 * Robolectric tests of the dashboard list in MainActivity for an admin, a student and a parent,
 * with data put into the fake IM cloud and the stub backend before the screen starts. dashboard
 * builds MainActivity from a sign-in intent and records its controller so that tearDown can end
 * it. rows lays the list out at a fixed size and turns each row into its joined texts. showsRows
 * waits until those strings equal the expected list exactly and in order. Taps are checked through
 * the next started activity and through the backend's dump.
 */
package com.ixsalin.Easyke.features.sessiongroups

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.conversation.ConversationActivity
import com.ixsalin.Easyke.features.main.MainActivity
import com.ixsalin.Easyke.features.search.SearchActivity
import com.ixsalin.Easyke.features.web.WebViewActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer
import java.net.URI
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionGroupsFragmentTest {

    @Before
    fun setUp() = TestWorld.start()

    private val opened = mutableListOf<ActivityController<MainActivity>>()

    /** Ends the screens, so nothing of them (observers, snackbars) reaches the next tests. */
    @After
    fun tearDown() {
        // Each screen is paused, stopped and destroyed in that order, then the main looper's clock
        // is advanced 3 seconds so that work already posted or delayed runs now.
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /**
     * intent may be null. The controller is added to opened before get(), so tearDown ends it
     * whatever the test does next.
     */
    private fun dashboard(intent: Intent?): Activity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { opened += it }.get()

    /** The dashboard's rows as laid out: each row's texts joined by '|', and the row views. */
    private fun rows(main: Activity): List<Pair<String, View>> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out at 1080×4000 before reading children makes the list bind its
        // rows now, and the height leaves room for every row these tests expect; childCount counts
        // only rows laid out as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Empty or missing text views are skipped, so a row with only a name gives just "Xiao
        // Zhang". The regex removes everything from a '|' up to and including a newline, so for
        // example "Xiao Zhang|Are you there?|12:00\n2" becomes "Xiao Zhang|Are you there?|2".
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.nameTextView, R.id.messageTextView, R.id.helperTextView, R.id.textView, R.id.contentTextView)
                .mapNotNull { row.findViewById<TextView>(it)?.text?.toString()?.takeIf(String::isNotEmpty) }.joinToString("|")
                // The time is dropped; the unread count under it stays.
                .replace(Regex("\\|[^|]*\n"), "|") to row
        }
    }

    /**
     * Compares whole lists, so an extra, missing or reordered row keeps it waiting until idleUntil
     * gives up and returns false.
     */
    private fun showsRows(main: Activity, vararg expected: String) =
        TestWorld.idleUntil { rows(main).map { it.first } == expected.toList() }

    private fun visible(main: Activity, id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun listsTheStudentsChatsAndTeamsWithTheirLastMessageAndUnreadCount() {
        // One team message and two direct messages from the student give unread counts of 1 and 2;
        // the direct chat row is expected first, showing its latest message.
        NimCloud.createTeam("team-1", "Zhang Wei's team", """{"target_user_id": "user-1"}""", "adminuser-1", "user-1", "parent-1")
        NimCloud.deliverText("user-1", SessionTypeEnum.Team, "team-1", "Essay outline attached")
        NimCloud.deliverText("user-1", SessionTypeEnum.P2P, "adminuser-1", "Hello teacher")
        NimCloud.deliverText("user-1", SessionTypeEnum.P2P, "adminuser-1", "Are you there?")
        val main = dashboard(TestWorld.signIn("admin1", "admin1pass"))
        assertTrue(rows(main).toString(), showsRows(main,
            "Xiao Zhang|Are you there?|2", "Zhang Wei's team|Xiao Zhang: Essay outline attached|1"))

        // Row 1 is the team row, per the order just asserted.
        rows(main)[1].second.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, opened.component!!.className)
        assertEquals(Session("team-1", SessionTypeEnum.Team), opened.getParcelableExtra<Session>("ARG_SESSION"))

        // The toolbar's search item is triggered through performIdentifierAction, without clicking
        // a view.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun teamsWithoutMessagesListTheLargerFirst() {
        // Neither team has messages; after the student's own row, the three-member team is
        // expected before the two-member one.
        NimCloud.createTeam("team-1", "Small team", """{"target_user_id": "user-1"}""", "adminuser-1", "user-1")
        NimCloud.createTeam("team-2", "Big team", """{"target_user_id": "user-1"}""", "adminuser-1", "user-1", "parent-1")
        val main = dashboard(TestWorld.signIn("admin1", "admin1pass"))
        assertTrue(rows(main).toString(), showsRows(main, "Xiao Zhang", "Big team", "Small team"))
    }

    @Test
    fun aFailedSyncShowsTheErrorUntilARetrySucceeds() {
        // A coach with no student yet: the error shows only while the list has no student.
        TestWorld.backend.seed("""{"accounts": [{"type": "AdminUser", "id": 93, "username": "admin93",
            "password": "admin93pass", "nickname": "Teacher Chen", "roles": ["sdc"]}]}""")
        // The token matches the imToken that seed derives for an app user without one, its key
        // plus "-token".
        NimCloud.addAccount("adminuser-93", "adminuser-93-token", "Teacher Chen", null)
        val intent = TestWorld.signIn("admin93", "admin93pass")
        // The data is dumped and the port kept before stop, so the restarted server can have the
        // same base URL and the same tokens, including the one from this sign-in.
        val data = TestWorld.backend.dump()
        val port = URI(TestWorld.backend.baseUrl()).port
        TestWorld.backend.stop()

        val main = dashboard(intent)
        assertTrue(TestWorld.idleUntil { visible(main, R.id.errorLayout) })
        assertTrue(!visible(main, R.id.progressBar))

        // The restart reseeds the dumped data and then adds a student linked to admin 93, so the
        // retry finds one client.
        TestWorld.backend = BackendServer.start(port).seed(data)
            .seed("""{"accounts": [{"type": "User", "id": 93, "nickname": "Xiao Chen", "admin_user_ids": [93]}]}""")
        main.findViewById<View>(R.id.retryButton).performClick()
        assertTrue(showsRows(main, "Xiao Chen"))
        assertTrue(!visible(main, R.id.errorLayout))
    }

    @Test
    fun aStudentSeesTheCoachChatAndTheNotificationsAndATapMarksOneRead() {
        val main = dashboard(TestWorld.signIn("student1", "student1pass"))
        // The coach row and these notification texts are not created in this test, so they come
        // from the backend's starting data.
        assertTrue(rows(main).toString(), showsRows(main, "Teacher Wang", "消息",
            "Essay due on Friday.", "Your course schedule was updated.", "Welcome to Easyke."))

        // Row 3 is "Your course schedule was updated.", which opens the page of notification 1.
        rows(main)[3].second.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals(TestWorld.backend.baseUrl() + "web/notifications/1", opened.getStringExtra("ARG_URL"))
        // Gson leaves null fields out of dump(), so "read_at" shows in notification 1's object
        // only once it is set; [^}]* keeps the match inside that object.
        assertTrue(TestWorld.idleUntil { TestWorld.backend.dump().contains(Regex(""""id":1,[^}]*"read_at"""")) })
    }

    @Test
    fun aParentSeesTheStudentsTeamAndTheUpdatesAndATapMarksOneRead() {
        NimCloud.createTeam("team-1", "Zhang Wei's team", """{"target_user_id": "user-1"}""", "adminuser-1", "user-1", "parent-1")
        NimCloud.deliverText("adminuser-1", SessionTypeEnum.Team, "team-1", "Exams next week")
        val main = dashboard(TestWorld.signIn("parent1", "parent1pass"))
        var update: View? = null
        // Waits both for the team row at the top and for the update titled "Mid-term exams"
        // anywhere in the list, and keeps that update's view from the same poll that passed.
        assertTrue(rows(main).toString(), TestWorld.idleUntil {
            val shown = rows(main)
            update = shown.map { it.second }.firstOrNull { it.findViewById<TextView>(R.id.titleTextView)?.text == "Mid-term exams" }
            // The team's last message came from the admin, shown under the nickname "Teacher
            // Wang", with one unread.
            shown.first().first == "Zhang Wei's team|Teacher Wang: Exams next week|1" && update != null
        })

        update!!.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The tap must record last_read_at on update 2, which appears in the dump only once it is
        // set.
        assertTrue(TestWorld.idleUntil { TestWorld.backend.dump().contains(Regex(""""id":2,[^}]*"last_read_at"""")) })
    }
}
