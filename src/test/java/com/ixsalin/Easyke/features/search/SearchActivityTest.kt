/*
 * Robolectric tests of the search screen against the test world's backend and fake IM cloud. setUp
 * signs in an admin, builds a three-member team with nicknames, delivers three messages that
 * contain "math" and then starts SearchActivity. Each test types into the query field and waits
 * with awaitRows until the newest fragment's list shows the wanted texts. Where a test taps a row,
 * startedSession checks what the tap started by reading the ARG_SESSION extra of the next started
 * activity. The nested-search test also opens the chat that search starts, then goes back to the
 * first fragment.
 */
package com.ixsalin.Easyke.features.search

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.conversation.openChat
import com.ixsalin.Easyke.features.conversation.row
import com.ixsalin.Easyke.features.allText
import com.ixsalin.Easyke.features.rows
import com.ixsalin.Easyke.features.syncUsers
import com.ixsalin.Easyke.ui.data.Session
import com.netease.nimlib.sdk.NimCloud
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private lateinit var search: SearchActivity

    @Before
    fun setUp() {
        TestWorld.start()
        // signIn's result is forced with !!, so a failed sign-in stops setUp here with a
        // NullPointerException.
        syncUsers(TestWorld.signIn("admin1", "admin1pass")!!, "user-1")
        // The JSON names user-1 as the team's target user; the three trailing accounts are the
        // team's members.
        NimCloud.createTeam("team-1", "Zhang family", "{\"target_user_id\":\"user-1\"}", "adminuser-1", "parent-1", "user-1")
        // The admin has no team nickname.
        listOf("parent-1" to "Zhang's mother", "user-1" to "Xiao Zhang")
                .forEach { (account, nick) -> NimCloud.setTeamNick("team-1", account, nick) }
        // Two team messages and one direct message contain "math", so a "math" query has two hits
        // in the team session and one in the chat with the admin; the nested-search test depends
        // on exactly these counts.
        NimCloud.deliverText("parent-1", SessionTypeEnum.Team, "team-1", "math homework done")
        NimCloud.deliverText("user-1", SessionTypeEnum.Team, "team-1", "math exam on Friday")
        NimCloud.deliverText("user-1", SessionTypeEnum.P2P, "adminuser-1", "a math question")
        // setup() drives the activity through create, start and resume, so the screen is showing
        // before any test types.
        search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    private fun type(query: String) = search.findViewById<EditText>(R.id.queryEditText).setText(query)

    /**
     * Reads the newest fragment, so once a session is opened as a nested search the helpers look
     * at the nested list, not the first one.
     */
    private fun rows() = search.supportFragmentManager.fragments.last().view!!.findViewById<RecyclerView>(R.id.recyclerView).rows()

    /**
     * Polls until each wanted text appears inside some row's combined text, refreshing found on
     * every try. On timeout the assertion message is the texts that were shown, so a failure
     * reports what the list held. Returns the rows from the last poll, which the caller may then
     * tap.
     */
    private fun awaitRows(vararg texts: String): List<View> {
        var found = emptyList<View>()
        val shown = { found.map { it.allText() } }
        val done = TestWorld.idleUntil { found = rows(); texts.all { s -> shown().any { it.contains(s) } } }
        assertTrue(shown().toString(), done)
        return found
    }

    private fun startedSession(): Session {
        // nextStartedActivity takes the intent off the shadow's queue, so each call checks a new
        // start; only the part of the class name after the last dot is compared.
        val started = shadowOf(search).nextStartedActivity
        assertEquals("ConversationActivity", started.component!!.shortClassName.substringAfterLast('.'))
        return started.getParcelableExtra("ARG_SESSION")
    }

    @Test
    fun findsTheStudentAndTheTeamByMemberNickAndOpensTheTeamChat() {
        type("Zhang")
        val rows = awaitRows("联系人", "Xiao Zhang", "Zhang family", "历史消息")
        val team = rows.first { it.allText().contains("Zhang family") }
        // The team row also carries a "成员: " line naming the parent whose team nickname matched.
        assertTrue(team.allText().contains("成员: Zhang's mother"))
        team.performClick()
        // This Session has only the team id and the Team type, with no message anchor, unlike the
        // one started from a nested hit below.
        assertEquals(Session("team-1", SessionTypeEnum.Team), startedSession())
    }

    @Test
    fun anSdcCoachInNoTeamStillFindsTheStudentByNickname() {
        // With the team removed, no team nickname is left to match, so the "Xiao Zhang" hit must
        // come from somewhere other than team membership.
        NimCloud.removeTeam("team-1")
        type("Xiao")
        awaitRows("联系人", "Xiao Zhang")
    }

    @Test
    fun emptyQueryShowsThePrimerAndNoHitsTheEmptyRow() {
        val primer = search.findViewById<View>(R.id.searchPrimerLayout)
        // idleUntil's result is not checked here; the next assertion does that.
        TestWorld.idleUntil { primer.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, primer.visibility)
        type("nothing like this")
        TestWorld.idleUntil { rows().size == 2 }
        assertTrue(primer.visibility != View.VISIBLE)
        // With no hit, the list holds only the "历史消息" row and one row whose text is empty.
        assertEquals(listOf("历史消息", ""), rows().map { it.allText() })
    }

    @Test
    fun sessionWithSeveralHitsOpensANestedSearchWhoseMessageOpensTheAnchoredChatAndBackRestoresTheQuery() {
        type("math")
        // The team session has two "math" hits, so it shows as one summary row; the single hit in
        // the direct chat shows its own text.
        val single = awaitRows("2条相关聊天记录", "a math question")
        // Tapping the summary row opens a nested search fragment for that session, so the fragment
        // count becomes 2 and rows() then reads the nested list.
        single.first { it.allText().contains("2条相关聊天记录") }.performClick()
        val nested = awaitRows("math homework done", "math exam on Friday")
        assertEquals(2, search.supportFragmentManager.fragments.size)
        // Three rows for two messages, so the nested list holds one row besides the two hits.
        assertEquals(3, nested.size)
        // Typing now narrows the nested search: only "math exam on Friday" matches "exam", giving
        // two rows with the hit at index 1.
        type("exam")
        TestWorld.idleUntil { rows().size == 2 }
        rows()[1].apply { assertTrue(allText().contains("math exam on Friday")) }.performClick()
        val session = startedSession()
        // Besides the id and type, a Session opened from a nested hit carries the uuid of the hit
        // message, looked up in the admin's copy of the messages, and the query.
        assertEquals(Session("team-1", SessionTypeEnum.Team, NimCloud.messagesOf("adminuser-1")
                .first { it.content == "math exam on Friday" }.uuid, "exam"), session)
        // The short chat opens at the hit, which stays highlighted once its empty older and newer pages are back.
        val chat = openChat(session).get()
        // Each of the three rounds advances the main looper's clock by 1.1 s and then idles with a
        // condition that never holds, so delayed work in the chat runs before the row is read.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); TestWorld.idleUntil(200) { false } }
        val hit = chat.row("math exam on Friday").findViewById<TextView>(R.id.messageTextView).text
        // The hit counts as highlighted only if its text is a Spanned with at least one
        // ForegroundColorSpan; a plain String fails the check through the safe cast.
        assertTrue((hit as? Spanned)?.getSpans(0, hit.length, ForegroundColorSpan::class.java)?.isNotEmpty() == true)
        // Back pops the nested search; the first fragment must again hold "math" in its query
        // field and show the summary row.
        search.onBackPressed()
        TestWorld.idleUntil { search.supportFragmentManager.fragments.size == 1 }
        assertEquals("math", search.findViewById<EditText>(R.id.queryEditText).text.toString())
        awaitRows("2条相关聊天记录")
    }
}
