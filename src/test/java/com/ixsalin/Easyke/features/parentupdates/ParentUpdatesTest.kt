/*
 * Robolectric tests for the parent-updates screens. They seed the backend through TestWorld, drive
 * the real list and compose screens, and check both what is on screen and what the backend stores,
 * read back from its JSON dump. Screen text is read as rows: each visible RecyclerView child
 * becomes its joined texts. Most waits go through await, which advances the paused main looper and
 * also sleeps real time, so work on other threads can finish. Compose screens are started for a
 * result and their result is handed back to the list by hand, so the list's refresh runs.
 */
package com.ixsalin.Easyke.features.parentupdates

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.JsonParser
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.core.util.cacheDirectory
import com.ixsalin.Easyke.features.web.WebViewActivity
import com.netease.nimlib.sdk.NimCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ParentUpdatesTest {

    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestWorld.start()
        // Sets the shadowed SystemClock to the real wall-clock time, so the code under test and
        // the timestamps this test derives from System.currentTimeMillis agree on the current
        // time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    /** Ids from [firstId] on: the list's date titles are cached by id for the whole process. */
    private fun seedUpdates(firstId: Int, vararg titleAndTime: Pair<String, Long>) = TestWorld.backend.seed("""{"updates": [${titleAndTime.withIndex().joinToString { (i, it) ->
        """{"id": ${firstId + i}, "parent_id": 1, "admin_user_id": 1, "category": "学业", "title": "${it.first}", "content": "c", "created_at": ${it.second}}"""
    }}]}""")

    /**
     * Collects the texts depth-first in child order. A hidden view contributes nothing, and
     * neither does any of its children. EditTexts count as TextViews. A row whose texts are all
     * empty yields an empty list, which rows turns into "".
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Like TestWorld.idleUntil, but lets the clock run so that layout passes happen. */
    private fun await(seen: () -> Any? = { null }, done: () -> Boolean) {
        // The deadline is ten seconds of real time. Each pass advances the main looper by 20 ms of
        // simulated time and then sleeps 10 ms, so background threads can deliver results.
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            // The timeout message carries seen(), so a failure shows what was on screen instead of
            // only a false condition.
            if (System.currentTimeMillis() > end) throw AssertionError("seen: " + seen())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerView)

    /** The rows on screen, each as its texts joined by "|". */
    private fun rows(a: Activity) = list(a).let { rv -> (0 until rv.childCount).map { texts(rv.getChildAt(it)).joinToString("|") } }

    /**
     * Throws NoSuchElementException when no laid-out row contains exactly this text as one of its
     * texts.
     */
    private fun row(a: Activity, text: String) = list(a).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in texts(it) } }

    /**
     * Parses the backend dump and returns its "updates" array as objects. The order is the
     * backend's array order, which adminComposesAnUpdateWithTextAndAnImage relies on.
     */
    private fun updates() = JsonParser().parse(TestWorld.backend.dump()).asJsonObject["updates"].asJsonArray.map { it.asJsonObject }

    private fun adminList(): Activity {
        TestWorld.signIn("admin1", "admin1pass")
        // Passes the same 1 that seedUpdates writes as parent_id.
        val a = Robolectric.buildActivity(ParentUpdatesActivity::class.java, ParentUpdatesActivity.callingIntent(app, 1)).setup().get()
        // "Mid-term exams" is not seeded here, so it comes from TestWorld's own data. Waiting for
        // it means the first page has loaded.
        await({ rows(a) }) { rows(a).any { "Mid-term exams" in it } }
        return a
    }

    private fun compose(intent: Intent) = Robolectric.buildActivity(ParentUpdateComposeActivity::class.java, intent).setup().get()

    /**
     * Compose segments are list children, and a text segment is an EditText. Asking for an image
     * row's index with this cast would throw.
     */
    private fun segment(a: Activity, i: Int) = list(a).getChildAt(i) as EditText

    private fun sendEnabled(a: Activity) = a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.send).isEnabled

    private fun pickImage(a: Activity) {
        // Granting storage permission and registering a resolver for ACTION_CHOOSER let the
        // gallery button start its picker, instead of asking for permission or finding no handler.
        shadowOf(a.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" }
        })
        val pick = startedFrom(a) { a.findViewById<View>(R.id.galleryButton).performClick() }
        // A 4×3 PNG is written to the cache and returned as the picked image's file Uri with
        // RESULT_OK.
        val png = File(a.cacheDir, "pick.png").apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
    }

    private fun startedFrom(a: Activity, action: () -> Unit): ShadowActivity.IntentForResult {
        // Drains queued start requests first, so the request returned is the one action() caused.
        // The result is null if action starts nothing for a result.
        while (shadowOf(a).nextStartedActivityForResult != null) Unit
        action()
        return shadowOf(a).nextStartedActivityForResult
    }

    private fun longPressOption(a: Activity, title: String, option: Int) {
        row(a, title).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Calls the dialog's item callback directly with the chosen index. The tests use 0 to open
        // the editor and 1 to ask for deletion.
        dialog.onItemSelected(dialog, View(a), option, dialog.items!![option], false)
    }

    private val connectivity get() = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The lazy delegate keeps the first network info it sees, so online(true) can restore it after
     * online(false) has set null. It must be read while still online.
     */
    private val network by lazy { connectivity.activeNetworkInfo }

    private fun online(on: Boolean) = shadowOf(connectivity).setActiveNetworkInfo(if (on) network else null)

    /**
     * The tall h1600dp screen lets all six rows be laid out at once. rows() only sees children the
     * RecyclerView has created.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    fun parentSeesOwnUpdatesInDateSectionsAndATapMarksReadAndOpensThePage() {
        val now = System.currentTimeMillis() / 1000
        // Today at 17:33 in epoch seconds, with the remaining fields taken from the current time.
        val today1733 = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 17); set(Calendar.MINUTE, 33) }.timeInMillis / 1000
        // A device locale whose week began two or more days ago, so the day before yesterday is in this week.
        Locale.setDefault(listOf("en-GB", "en-US", "ar-EG", "en-MV").map(Locale::forLanguageTag).first { l ->
            Calendar.getInstance(l).let { (it[Calendar.DAY_OF_WEEK] - it.firstDayOfWeek + 7) % 7 >= 2 } })
        // Built after the default locale is set. For example, on a Wednesday under en-GB (first
        // day Monday) the check above gives (4 − 2 + 7) % 7 = 2, which is at least 2, so the date
        // two days back is still in this week.
        val twoDaysAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -2) }
        // The three updates get ids 101, 102 and 103 in argument order.
        seedUpdates(101, "Today's walk" to today1733, "Yesterday's class" to now - 86400, "Earlier visit" to twoDaysAgo.timeInMillis / 1000)
        TestWorld.signIn("parent1", "parent1pass")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ParentUpdatesFragment.newInstance()).commitNow()
        // Six rows means three section headers alternating with three updates, as the checks below
        // index them.
        await({ rows(host) }) { rows(host).size >= 6 }
        val rows = rows(host)
        assertEquals("今天", rows[0])
        // An update row begins with its category, contains the title and the time as HH:mm, and
        // has no read marker before it is tapped.
        assertTrue(rows[1], rows[1].startsWith("学业|") && "Today's walk" in rows[1] && "17:33" in rows[1] && "已读" !in rows[1])
        assertEquals("昨天", rows[2])
        assertTrue("Yesterday's class" in rows[3])
        // On 1 and 2 January the day before yesterday is in the previous year, shown as a full date.
        assertEquals(if (twoDaysAgo[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR]) "周" + "日一二三四五六"[twoDaysAgo[Calendar.DAY_OF_WEEK] - 1]
            else "${twoDaysAgo[Calendar.YEAR]}年${twoDaysAgo[Calendar.MONTH] + 1}月${twoDaysAgo[Calendar.DAY_OF_MONTH].toString().padStart(2, '0')}日", rows[4])
        // Two days back, under the chosen locale, is this week's weekday header, or a full date
        // across a year boundary.
        assertTrue("Earlier visit" in rows[5])

        row(host, "Today's walk").performClick()
        val web = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The page URL ends with the tapped update's id, 101, and the extra asks WebViewActivity
        // to send authentication.
        assertTrue(web.getStringExtra("ARG_URL").endsWith("/web/parent-updates/101"))
        assertTrue(web.getBooleanExtra("ARG_NEEDS_AUTH", false))
        // Marking as read is asynchronous. The marker appears on the row, and afterwards the
        // backend record gains last_read_at.
        await({ rows(host) }) { "已读" in rows(host)[1] }
        assertTrue(updates().first { it["id"].asLong == 101L }.has("last_read_at"))
    }

    @Test
    fun adminComposesAnUpdateWithTextAndAnImage() {
        val list = adminList()
        // The request is kept so its result can be routed back to the list at the end.
        val request = startedFrom(list) { shadowOf(list).clickMenuItem(R.id.compose_update) }
        val compose = compose(request.intent)
        compose.findViewById<EditText>(R.id.titleEditText).setText("Sports day")
        // Selection 5–6 covers the space in "Hello world". The saved content below has no space,
        // so the selected text is replaced by the image.
        segment(compose, 0).apply { requestFocus(); setText("Hello world"); setSelection(5, 6) }
        // After the pick, row 0 is "Hello" and row 1 is the image row, which has no text, so it
        // joins to "".
        pickImage(compose)
        // The picked image splits the text at the selection and is uploaded before send is enabled.
        await({ rows(compose) }) { rows(compose).take(2) == listOf("Hello", "") && sendEnabled(compose) }

        shadowOf(compose).clickMenuItem(R.id.send)
        await({ rows(compose) }) { compose.isFinishing }
        // The new update is expected at the end of the backend's updates array.
        val saved = updates().last()
        assertEquals("Sports day", saved["title"].asString)
        // The test never picks a category, so this checks the one the compose screen sends by
        // default.
        assertEquals("生活辅导", saved["category"].asString)
        assertEquals("Hello[图片]world", saved["content"].asString)
        assertEquals(1, saved["images"].asJsonArray.size())

        // Returns the compose screen's result code and intent to the list. The list then shows the
        // new title in row 1, right under the first section header.
        shadowOf(list).receiveResult(request.intent, shadowOf(compose).resultCode, shadowOf(compose).resultIntent)
        await({ rows(list) }) { "Sports day" in rows(list)[1] }
    }

    @Test
    fun adminEditsAnUpdate() {
        val list = adminList()
        // Option 0 starts the compose screen for the existing update. The test waits until its
        // title and first segment are filled in from the server.
        val request = startedFrom(list) { longPressOption(list, "Mid-term exams", 0) }
        val compose = compose(request.intent)
        val title = compose.findViewById<EditText>(R.id.titleEditText)
        await({ title.text.toString() + rows(compose) }) { title.text.toString() == "Mid-term exams" && rows(compose).firstOrNull() == "Exams are next week; the study plan is attached." }
        title.setText("Final exams")
        await { sendEnabled(compose) }
        shadowOf(compose).clickMenuItem(R.id.send)
        await({ rows(compose) }) { compose.isFinishing }
        // The edited update is id 2, and the change is checked on the backend before the list is
        // refreshed.
        assertEquals("Final exams", updates().first { it["id"].asLong == 2L }["title"].asString)

        shadowOf(list).receiveResult(request.intent, shadowOf(compose).resultCode, shadowOf(compose).resultIntent)
        // The list must show the new title and no longer show the old one, so the stale row has
        // been replaced rather than a row added.
        await({ rows(list) }) { rows(list).any { "Final exams" in it } && rows(list).none { "Mid-term exams" in it } }
    }

    @Test
    fun adminDeletesAnUpdateAfterConfirming() {
        val list = adminList()
        // Option 1 opens a confirmation dialog, and its positive button deletes the update.
        longPressOption(list, "First month report", 1)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        await({ rows(list) }) { rows(list).none { "First month report" in it } }
        // Afterwards id 2 is the only update left in the backend.
        assertEquals(listOf(2L), updates().map { it["id"].asLong })
    }

    @Test
    fun aDraftIsKeptAndRestoredOrDiscarded() {
        TestWorld.signIn("admin1", "admin1pass")
        // Deleted first, so a file left by an earlier run cannot make exists() below pass.
        val draft = File(app.cacheDirectory, "parent_update_drafts/1/draft.json").apply { delete() }
        var compose = compose(ParentUpdateComposeActivity.callingIntent(app, 1))
        compose.findViewById<EditText>(R.id.titleEditText).setText("Half-written")
        segment(compose, 0).setText("To be continued")
        // Leaving with a title and text asks first. The positive button keeps the draft and closes
        // the screen.
        compose.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        await({ rows(compose) }) { compose.isFinishing }
        assertTrue(draft.exists())

        // A new screen for the same 1 reloads the title and then the body from that draft.
        compose = compose(ParentUpdateComposeActivity.callingIntent(app, 1))
        await({ rows(compose) }) { compose.findViewById<EditText>(R.id.titleEditText).text.toString() == "Half-written" }
        await({ rows(compose) }) { rows(compose) == listOf("To be continued") }
        // The negative button on the same question discards the draft, so the file is removed.
        compose.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        await({ rows(compose) }) { compose.isFinishing }
        assertFalse(draft.exists())

        // Untitled text with an image after it still asks before leaving.
        compose = compose(ParentUpdateComposeActivity.callingIntent(app, 1))
        // The caret sits after "Body" at offset 4, so the image row is added after the text rather
        // than splitting it.
        segment(compose, 0).apply { requestFocus(); setText("Body"); setSelection(4) }
        pickImage(compose)
        await({ rows(compose) }) { rows(compose).take(2) == listOf("Body", "") }
        // The condition never holds, so this only idles for the given timeout and lets the image
        // work settle before leaving.
        TestWorld.idleUntil(500) { false }
        compose.onBackPressed()
        // With no title but with text and an image, back does not finish the screen, and a
        // question dialog shows instead.
        assertFalse(compose.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun sendNeedsATitleAndEveryImageUploadedAndAFailedUploadCanBeRetried() {
        TestWorld.signIn("admin1", "admin1pass")
        val compose = compose(ParentUpdateComposeActivity.callingIntent(app, 1))
        // Waiting for the first segment row means the screen has built its editor before send is
        // checked with no title.
        await { list(compose).childCount > 0 }
        assertFalse(sendEnabled(compose))
        compose.findViewById<EditText>(R.id.titleEditText).setText("Title")
        await({ rows(compose) }) { sendEnabled(compose) }

        // Reads the lazy network info while still online, so it can be restored after
        // online(false).
        network
        online(false)
        try {
            pickImage(compose)
            // The image row is child 1, after the text segment. The safe calls cover the time
            // before that row is laid out.
            val retry = { list(compose).getChildAt(1)?.findViewById<View>(R.id.retryButton) }
            await({ rows(compose) }) { retry()?.visibility == View.VISIBLE }
            // While the upload has failed, send stays disabled even though a title is set.
            assertFalse(sendEnabled(compose))
            online(true)
            retry()!!.performClick()
        } finally {
            // Connectivity is restored in finally so the awaits below run online even if a step
            // above threw.
            online(true)
        }
        await({ rows(compose) }) { sendEnabled(compose) }
        // The backend's top-level "images" holds exactly one entry: the offline attempt stored
        // nothing and the retry stored one.
        assertEquals(1, JsonParser().parse(TestWorld.backend.dump()).asJsonObject["images"].asJsonArray.size())
    }

    @Test
    fun aServerErrorOnCreateIsShownAndTheScreenStays() {
        TestWorld.signIn("admin1", "admin1pass")
        // Uses 99, a value with no seeded updates, for the create call to fail on the server.
        val compose = compose(ParentUpdateComposeActivity.callingIntent(app, 99))
        compose.findViewById<EditText>(R.id.titleEditText).setText("Lost")
        await({ rows(compose) }) { sendEnabled(compose) }
        shadowOf(compose).clickMenuItem(R.id.send)
        val snackbar = { compose.window.decorView.findViewById<TextView>(android.support.design.R.id.snackbar_text) }
        // Success needs both the snackbar and send enabled again, so the screen is ready to
        // resend.
        await({ snackbar()?.text }) { snackbar() != null && sendEnabled(compose) }
        assertFalse(compose.isFinishing)
        // The two updates already in the backend are unchanged, so the failed create stored
        // nothing.
        assertEquals(2, updates().size)
    }

    @Test
    fun anEmptyListShowsThePrimerWithTheSdcAdmin() {
        // Seeds a second parent whose only student, student2, lists admin user 1. No updates are
        // seeded for this parent.
        TestWorld.backend.seed("""{"accounts": [
            {"type": "Parent", "id": 2, "username": "parent2", "password": "parent2pass", "im_token": "parent-2-token", "nickname": "Li's father"},
            {"type": "User", "id": 2, "username": "student2", "nickname": "Xiao Li", "parent_ids": [2], "admin_user_ids": [1]}]}""")
        // Registers parent-2 in NimCloud with the same token the seeded account gives as im_token.
        NimCloud.addAccount("parent-2", "parent-2-token", "Li's father", null)
        TestWorld.signIn("parent2", "parent2pass")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ParentUpdatesFragment.newInstance()).commitNow()
        // An empty list shows a single adapter item using the primer layout.
        await({ rows(host) }) { list(host).adapter!!.let { it.itemCount == 1 && it.getItemViewType(0) == R.layout.item_parent_update_primer } }
    }

    @Test
    fun moreUpdatesLoadAtTheBottom() {
        // Adds 25 updates with ids 201–225 and created_at 1600000000 + 1 through + 25 seconds.
        seedUpdates(201, *(1..25).map { "Old $it" to 1600000000L + it }.toTypedArray())
        val list = adminList()
        val adapter = list(list).adapter!!
        val count = { (0 until adapter.itemCount).count { adapter.getItemViewType(it) == R.layout.item_parent_update } }
        // The first page holds 20 update rows, headers not counted.
        assertEquals(20, count())
        list(list).scrollToPosition(adapter.itemCount - 4)
        // Small scroll steps with 16 ms frames near the end let the list notice the bottom and ask
        // for the next page.
        repeat(100) { list(list).scrollBy(0, 10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        // 27 is the 25 seeded updates plus the two from TestWorld's data, all loaded after the
        // second page.
        await({ count() }) { count() == 27 }
    }
}
