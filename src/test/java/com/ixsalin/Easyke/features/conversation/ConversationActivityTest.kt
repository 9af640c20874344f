/*
 * Drives ConversationActivity under Robolectric against the fake IM cloud and backend that
 * TestWorld sets up. It checks history loading, live delivery, sending, resending, revoking,
 * opening at a found message, drafts and paging. The top-level helpers open a chat through
 * ConversationActivity.start the way another screen would, then read the RecyclerView rows and
 * type into the input. Each test starts from setUp, which resets the world, signs in admin1 and
 * creates team-1 with adminuser-1 as a member. Several tests call createTeam again with a
 * different member list to take that account out of the team or put it back. Most checks poll with
 * TestWorld.idleUntil because loading and delivery finish asynchronously.
 */
package com.ixsalin.Easyke.features.conversation

import com.ixsalin.Easyke.features.texts
import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.ui.data.Session
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.NimCloud
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Opens a chat the way the dashboard does: ConversationActivity.start, then the started intent. */
fun openChat(session: Session): ActivityController<ConversationActivity> {
    // A plain Activity serves only as the caller, so the intent that start builds can be taken
    // from its shadow and used to launch the real chat with the same extras.
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    ConversationActivity.start(host, session)
    return Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(host).nextStartedActivity).setup()
}

val ConversationActivity.list: RecyclerView get() = findViewById(R.id.recyclerView)
/**
 * Null when adapter position 0 has no laid-out view holder, for example after scrolling away from
 * it.
 */
val ConversationActivity.newest: View? get() = list.findViewHolderForAdapterPosition(0)?.itemView

/** The texts the rows on screen show, bottom (newest) first. */
fun ConversationActivity.texts(): List<String> {
    // The predicate never holds, so idleUntil can only return when it reaches its 200 limit; this
    // gives pending loads and layout time to settle before the rows are read.
    TestWorld.idleUntil(200) { false }
    // Rows are ordered by their top edge, largest first, so the lowest row on screen comes first;
    // each row adds all of its texts, so a sender's name can appear beside a message body.
    return (0 until list.childCount).map { list.getChildAt(it) }.sortedByDescending { it.top }.flatMap { it.texts() }
}

/**
 * Matches the message text exactly, and only among rows currently attached; first throws
 * NoSuchElementException when no such row is on screen, so callers poll with idleUntil before
 * using it.
 */
fun ConversationActivity.row(text: String): View = (0 until list.childCount).map { list.getChildAt(it) }
    .first { it.findViewById<TextView?>(R.id.messageTextView)?.text?.toString() == text }

/**
 * Types and clicks without idling, so callers wait for the outcome themselves.
 */
fun ConversationActivity.send(text: String) {
    findViewById<EditText>(R.id.editText).setText(text)
    findViewById<View>(R.id.sendButton).performClick()
}

@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {
    private val team = Session("team-1", SessionTypeEnum.Team)

    @Before
    fun setUp() {
        TestWorld.start()
        TestWorld.signIn("admin1", "admin1pass")
        // Three accounts are passed here, and that is the count the chat title shows.
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1", "user-1")
    }

    @Test
    fun opensATeamChatWithItsHistoryAndShowsWhatArrivesLive() {
        NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "Good morning")
        // The message is delivered before the chat opens, so it has to come from history rather
        // than live delivery.
        val chat = openChat(team).get()
        assertTrue(TestWorld.idleUntil { "Good morning" in chat.texts() })
        // The title is the team name followed by the member count, 3 from the members passed in
        // setUp.
        assertEquals("Zhang family (3)", chat.supportActionBar!!.title)
        assertTrue(chat.texts().any { it.contains("Zhang's mother") })
        assertEquals(0, NIMSDK.getMsgService().totalUnreadCount)
        NimCloud.deliverText("user-1", SessionTypeEnum.Team, "team-1", "Hi teacher")
        // take(3) keeps only the lowest texts, so the live message must land at the bottom and not
        // just somewhere in the list.
        assertTrue(TestWorld.idleUntil { chat.texts().take(3).contains("Hi teacher") })
        // Shown while the chat is open, so it is not counted as unread.
        assertEquals(0, NIMSDK.getMsgService().totalUnreadCount)
    }

    @Test
    fun aListThatFailedToLoadLoadsWhenTheRecreatedChatSetsItsSessionAgain() {
        NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "Good morning")
        // Logged out before opening, so the first history load cannot succeed.
        NIMSDK.getAuthService().logout()
        val controller = openChat(team)
        TestWorld.idleUntil(300) { false }
        NIMSDK.getAuthService().login(LoginInfo("adminuser-1", "adminuser-1-token"))
        // recreate rebuilds the activity from the same intent; the new instance must load the list
        // once it sets the session again.
        val chat = controller.recreate().get()
        assertTrue(TestWorld.idleUntil { "Good morning" in chat.texts() })
    }

    @Test
    fun sendsTheTypedTextOnceWithItsPushPayload() {
        val chat = openChat(team).get()
        chat.send("Homework is due")
        assertTrue(TestWorld.idleUntil { "Homework is due" in chat.texts() })
        // Changing the text without a click and then idling shows that the send did not repeat.
        chat.findViewById<EditText>(R.id.editText).setText("next")
        TestWorld.idleUntil(300) { false }
        val received = NimCloud.messagesOf("parent-1")
        assertEquals(listOf("Homework is due"), received.map { it.content })
        // The same two keys are what a notification tap is read back with in MainActivityTest.
        assertEquals(mapOf("session_id" to "team-1", "session_type" to "team"), received[0].pushPayload)
        assertTrue(received[0].needMsgAck())
    }

    @Test
    fun aFailedMessageShowsResendAndResendDeliversIt() {
        // Rebuilding the team without adminuser-1 makes the send fail on the server.
        NimCloud.createTeam("team-1", "Zhang family", null, "parent-1")
        val chat = openChat(team).get()
        chat.send("Are you there?")
        val resend = { chat.row("Are you there?").findViewById<View>(R.id.resendButton) }
        assertTrue(TestWorld.idleUntil { "Are you there?" in chat.texts() && resend().visibility == View.VISIBLE })
        assertTrue(NimCloud.messagesOf("parent-1").isEmpty())
        // Revoking it fails on the server, and the chat says with which code.
        chat.row("Are you there?").findViewById<View>(R.id.messageTextView).performLongClick()
        // Item 0 of the long-press dialog is the revoke action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        // A message that never reached the server cannot be revoked there, and the toast carries
        // the error code.
        assertTrue(TestWorld.idleUntil { ShadowToast.getTextOfLatestToast()?.contains("404") == true })
        // Putting the account back in the team lets the resend succeed.
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1")
        resend().performClick()
        assertTrue(TestWorld.idleUntil { NimCloud.messagesOf("parent-1").any { it.content == "Are you there?" } })
        assertTrue(TestWorld.idleUntil { resend().visibility == View.GONE })
    }

    @Test
    fun revokesOwnMessagesOnlyAndShowsRevokesByOthers() {
        val theirs = NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "Wrong chat, sorry")
        // This team nick is the name the revoke notice shows later.
        NimCloud.setTeamNick("team-1", "parent-1", "Mum")
        val chat = openChat(team).get()
        chat.send("Class moved to 3pm")
        assertTrue(TestWorld.idleUntil { "Class moved to 3pm" in chat.texts() && "Wrong chat, sorry" in chat.texts() })

        // performLongClick returns false when no listener consumes it, so another member's message
        // gets no menu.
        assertFalse(chat.row("Wrong chat, sorry").findViewById<View>(R.id.messageTextView).performLongClick())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        chat.row("Class moved to 3pm").findViewById<View>(R.id.messageTextView).performLongClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        // The revoked row shows a notice in place of its text.
        assertTrue(TestWorld.idleUntil { "你撤回了一条消息" in chat.texts() })
        assertFalse("Class moved to 3pm" in chat.texts())
        // The revoke also removes the message from what parent-1 has received.
        assertTrue(NimCloud.messagesOf("parent-1").none { it.content == "Class moved to 3pm" })

        NimCloud.revoke("parent-1", theirs.uuid)
        assertTrue(TestWorld.idleUntil { "Mum撤回了一条消息" in chat.texts() })
        assertFalse("Wrong chat, sorry" in chat.texts())
    }

    @Test
    fun opensAtAFoundMessageWithTheNewerOnesFromHereAndFromTheServerOnce() {
        // Its uuid goes into the Session below as the message the chat opens at.
        val anchor = NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "a0")
        NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "a1")
        NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "a2")
        // Sent while this account was out of the team: on the server only.
        NimCloud.createTeam("team-1", "Zhang family", null, "parent-1", "user-1")
        NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "b0")
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1", "user-1")
        val chat = openChat(Session("team-1", SessionTypeEnum.Team, anchor.uuid)).get()
        // Newest first, as far as the screen reaches.
        val newest = { chat.list.scrollToPosition(0); chat.texts().filter { it.matches(Regex("[ab][0-9]")) }.take(3) }
        // b0 comes only from the server, and a2 and a1 come from local history; the exact list
        // also proves b0 shows only once.
        assertTrue(TestWorld.idleUntil { newest() == listOf("b0", "a2", "a1") })
    }

    @Test
    fun keepsTheDraftWhenLeavingAndRestoresItOnReturn() {
        val first = openChat(team)
        first.get().findViewById<EditText>(R.id.editText).setText("Dear parents,")
        // Leaving the screen is where the draft is saved.
        first.pause().stop().destroy()
        val again = openChat(team)
        assertEquals("Dear parents,", again.get().findViewById<EditText>(R.id.editText).text.toString())
        // The draft is also stored on the app user, keyed by session id and type.
        val appUser = again.get().userManager.appUser!!
        assertEquals("Dear parents,", appUser.getDraft("team-1", SessionTypeEnum.Team)!!.draft)
        again.get().findViewById<EditText>(R.id.editText).setText("")
        // Pausing with empty text removes the stored draft instead of saving an empty one.
        again.pause()
        assertNull(appUser.getDraft("team-1", SessionTypeEnum.Team))
    }

    @Test
    fun pagesOlderHistoryAtTheTopUntilItEnds() {
        // Delivers m0 to m44, with m44 the newest.
        repeat(45) { NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "m$it") }
        openChat(team).apply { pause().stop().destroy() }
        val chat = openChat(team).get()
        // The first page holds 20 of the 45 messages.
        assertTrue(TestWorld.idleUntil { chat.list.adapter!!.itemCount == 20 })
        repeat(3) {
            chat.list.scrollToPosition(0)
            // The paging throttle reopens on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            // Reaching the last adapter position, the oldest row loaded, is what asks for the next
            // older page.
            chat.list.scrollToPosition(chat.list.adapter!!.itemCount - 1)
            TestWorld.idleUntil(500) { false }
        }
        // Starting from 20, three rounds must reach exactly the 45 delivered, so paging stops at
        // the end without extra rows.
        assertEquals(45, chat.list.adapter!!.itemCount)
        chat.list.scrollToPosition(44)
        // m0, the oldest, sits at the last adapter position.
        assertTrue("m0" in chat.texts())
    }
}
