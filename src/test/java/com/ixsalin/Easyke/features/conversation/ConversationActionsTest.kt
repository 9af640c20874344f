/*
 * Drives ConversationActivity through its input menu, its options menu and taps on message
 * bubbles. It covers picking and sending pictures and documents, opening received files, recording
 * and playing voice, placing a call, requesting a rating and opening linked screens. Each test
 * starts a fresh TestWorld signed in as admin1, with team-1 holding adminuser-1, parent-1 and
 * user-1, and audio and storage permissions already granted. Sent messages are checked in the
 * messages NimCloud holds for parent-1. Incoming ones are injected with NimCloud.deliver from
 * parent-1.
 */
package com.ixsalin.Easyke.features.conversation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.ixsalin.Easyke.CustomAttachment
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.core.util.cacheDirectory
import com.ixsalin.Easyke.features.adminprofile.AdminProfileActivity
import com.ixsalin.Easyke.features.image.ImageBrowserActivity
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesActivity
import com.ixsalin.Easyke.features.teammembers.TeamMembersActivity
import com.ixsalin.Easyke.features.usernotifications.UserNotificationsActivity
import com.ixsalin.Easyke.ui.data.Session
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nimlib.sdk.NimCloud
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConversationActionsTest {
    private val team = Session("team-1", SessionTypeEnum.Team)
    private val app get() = RuntimeEnvironment.application

    @Before
    fun setUp() {
        TestWorld.start()
        TestWorld.signIn("admin1", "admin1pass")
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1", "user-1")
        // Granted up front so the recording and file actions run directly instead of stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Every action button is reached the same way: the menu button is clicked first, then the
     * action itself.
     */
    private fun ConversationActivity.menu(button: Int) {
        findViewById<View>(R.id.inputMenuButton).performClick()
        findViewById<View>(button).performClick()
    }

    /**
     * The bytes count up from 0, so the default 64 bytes run 0 to 63; the content is not a valid
     * image or audio encoding.
     */
    private fun sample(name: String, bytes: Int = 64) = File(app.filesDir, name).apply { writeBytes(ByteArray(bytes) { it.toByte() }) }

    /**
     * Writes a real 4 by 3 PNG, so a decoder reports width 4; the camera check below relies on
     * that width.
     */
    private fun png(name: String) = File(app.filesDir, name).apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /**
     * Returns a lambda rather than a message, so idleUntil re-reads the newest message on every
     * poll. It yields null while parent-1 has no messages or the last one is of another type.
     */
    private fun received(type: MsgTypeEnum) = { NimCloud.messagesOf("parent-1").lastOrNull()?.takeIf { it.msgType == type } }

    @Test
    fun sendsAPickedPictureAsAnImageThatOpensInTheBrowser() {
        // Gives ACTION_CHOOSER an activity to resolve to, so the gallery pick can be started.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        val chat = openChat(team).get()
        chat.menu(R.id.galleryButton)
        val pick = shadowOf(chat).nextStartedActivityForResult
        // The same start is also recorded as a plain started activity. It is drained here so that
        // the browser intent read later is the first one left.
        shadowOf(chat).nextStartedActivity
        // A gallery that answers OK with no picture: nothing is sent and the chat stays open.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, null)
        assertFalse(chat.isFinishing)
        assertNull(received(MsgTypeEnum.image)())
        // The picked file is named photo.png but holds 64 counting bytes; it is still sent as an
        // image message.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(sample("photo.png"))))
        assertTrue(TestWorld.idleUntil { received(MsgTypeEnum.image)() != null })

        // The bubble exists only after the sent message has entered the list, so its image view is
        // waited for before the tap.
        assertTrue(TestWorld.idleUntil { chat.list.findViewById<View?>(R.id.messageImageView) != null })
        chat.list.findViewById<View>(R.id.messageImageView).performClick()
        val browse = shadowOf(chat).nextStartedActivity
        assertEquals(ImageBrowserActivity::class.java.name, browse.component!!.className)
        val browser = Robolectric.buildActivity(ImageBrowserActivity::class.java, browse).setup().get()
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // this proves the browser actually displays the image view.
        assertTrue(browser.findViewById<View>(R.id.imageView).isShown)

        // A camera photo: the camera writes the picker's temp file, and the photo arrives whole.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        chat.menu(R.id.cameraButton)
        val shot = shadowOf(chat).nextStartedActivityForResult
        // The camera result carries no data, and the picture is read from image_picker_temp.jpg in
        // the cache directory. A real PNG is therefore copied there before the result is
        // delivered.
        png("shot.png").copyTo(File(chat.cacheDirectory, "image_picker_temp.jpg"), true)
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null)
        // A width of 4 shows that the whole PNG was read and decoded, not just that some image
        // message went out.
        assertTrue(TestWorld.idleUntil { (received(MsgTypeEnum.image)()?.attachment as? ImageAttachment)?.width == 4 })

        // A received picture is preloaded, so its bubble shows it.
        NimCloud.deliver("parent-1", SessionTypeEnum.Team, "team-1", MsgTypeEnum.image, null, ImageAttachment(png("in.png")))
        // chat.newest is polled because the delivered message must arrive and its picture must
        // load before the bubble has a drawable.
        assertTrue(TestWorld.idleUntil { chat.newest?.findViewById<ImageView?>(R.id.messageImageView)?.drawable != null })
    }

    @Test
    fun sendsAPickedDocumentAsAFileAndOpensAReceivedOneAfterDownloadingIt() {
        val chat = openChat(team).get()
        chat.menu(R.id.fileButton)
        val pick = shadowOf(chat).nextStartedActivityForResult
        // The document pick uses ACTION_GET_CONTENT, unlike the gallery pick, which goes through a
        // chooser.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A provider that has no row for the picked document: nothing is sent and the chat stays open.
        val gone = Uri.parse("content://docs/document/7")
        // The cursor has the display-name column but no rows, so no name can be read for this URI.
        shadowOf(app.contentResolver).setCursor(gone, RoboCursor().apply { setColumnNames(listOf(OpenableColumns.DISPLAY_NAME)); setResults(arrayOf()) })
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(gone))
        assertFalse(chat.isFinishing)
        assertNull(received(MsgTypeEnum.file)())
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(sample("report.pdf"))))
        assertTrue(TestWorld.idleUntil { received(MsgTypeEnum.file)() != null })
        assertEquals("report.pdf", (received(MsgTypeEnum.file)()!!.attachment as FileAttachment).displayName)

        NimCloud.deliver("parent-1", SessionTypeEnum.Team, "team-1", MsgTypeEnum.file, null, FileAttachment(sample("notes.txt"), "notes.txt"))
        val bubble = { chat.newest!!.findViewById<View>(R.id.containerLayout) }
        // The file name shows in the chat once the received message is listed, and only then is
        // there a bubble to tap.
        assertTrue(TestWorld.idleUntil { "notes.txt" in chat.texts() })
        bubble().performClick()
        // The first tap downloads the file, which lands under nim/download in the files directory
        // with a name ending in notes.txt.
        assertTrue(TestWorld.idleUntil { File(app.filesDir, "nim/download").list()?.any { it.endsWith("notes.txt") } == true })
        bubble().performClick()
        // The second tap tries to open the downloaded file. Nothing here is registered to view it,
        // so the chat's cannot-open toast is expected.
        assertEquals("无法打开文件", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordsAVoiceMessageThatPlaysOnTapAndDropsACancelledOne() {
        val chat = openChat(team).get()
        val record = chat.findViewById<View>(R.id.recordingTextView)
        // Touches go straight to the record control at x 10. The default y of 10 lies inside it,
        // and a negative y means the finger is above its top edge.
        fun touch(action: Int, y: Float = 10f) = record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10f, y, 0))
        chat.findViewById<View>(R.id.voiceButton).performClick()
        assertTrue(TestWorld.idleUntil { record.visibility == View.VISIBLE })

        touch(MotionEvent.ACTION_DOWN)
        // Dragging 200 pixels above the control before lifting cancels the recording.
        touch(MotionEvent.ACTION_MOVE, -200f)
        touch(MotionEvent.ACTION_UP, -200f)
        // A condition that never holds makes idleUntil simply run the looper for the full 300 ms,
        // giving a cancelled send time to show up if it were sent.
        TestWorld.idleUntil(300) { false }
        assertTrue(NimCloud.messagesOf("parent-1").isEmpty())

        touch(MotionEvent.ACTION_DOWN)
        // What the microphone would have written.
        (ConversationActivity::class.java.getDeclaredField("recordFile").apply { isAccessible = true }.get(chat) as File).writeBytes(ByteArray(32))
        // The 50 ms pause gives the recording a duration, which is checked below to be at least
        // 50.
        Thread.sleep(50)
        // A finger kept on the control, just below its top edge, still sends.
        touch(MotionEvent.ACTION_MOVE, 2f)
        touch(MotionEvent.ACTION_UP, 2f)
        assertTrue(TestWorld.idleUntil { received(MsgTypeEnum.audio)() != null })
        assertTrue((received(MsgTypeEnum.audio)()!!.attachment as AudioAttachment).duration >= 50)

        assertTrue(TestWorld.idleUntil { chat.newest?.findViewById<View?>(R.id.speakerImageView) != null })
        val mine = NimCloud.messagesOf("adminuser-1").last()
        // Registers a 2000 ms clip at the attachment's path with the shadow media player, so
        // playback starts instead of failing on an unknown source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((mine.attachment as AudioAttachment).path), ShadowMediaPlayer.MediaInfo(2000, 0))
        val speaker = { chat.newest?.findViewById<ImageView>(R.id.speakerImageView)?.drawable as AnimationDrawable? }
        // The first tap starts playback and the speaker animation; the second tap on the same
        // bubble stops both.
        chat.newest!!.findViewById<View>(R.id.containerLayout).performClick()
        assertTrue(chat.isPlaying(mine))
        assertTrue(TestWorld.idleUntil { speaker()?.isRunning == true })
        chat.newest!!.findViewById<View>(R.id.containerLayout).performClick()
        assertFalse(chat.isPlaying(mine))
        assertTrue(TestWorld.idleUntil { speaker()?.isRunning == false })

        // A received clip is preloaded, so the first tap plays it.
        val theirs = NimCloud.deliver("parent-1", SessionTypeEnum.Team, "team-1", MsgTypeEnum.audio, null, AudioAttachment(sample("hi.aac"), 3000))
        // The message is re-read on each call because its attachment's path is filled in later,
        // once the clip is preloaded.
        val clip = { NimCloud.messagesOf("adminuser-1").single { it.uuid == theirs.uuid } }
        // Both the path and the speaker view must exist before the clip can be registered and
        // tapped.
        assertTrue(TestWorld.idleUntil { (clip().attachment as AudioAttachment).path != null && chat.newest?.findViewById<View?>(R.id.speakerImageView) != null })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((clip().attachment as AudioAttachment).path), ShadowMediaPlayer.MediaInfo(2000, 0))
        chat.newest!!.findViewById<View>(R.id.containerLayout).performClick()
        assertTrue(chat.isPlaying(clip()))
    }

    @Test
    fun aVoiceMessageWhoseDownloadFailsSaysSo() {
        // The message is delivered before the chat opens. Its file is then deleted from the path
        // behind its URL, so the download started by the tap fails.
        val audio = NimCloud.deliver("parent-1", SessionTypeEnum.Team, "team-1", MsgTypeEnum.audio, null, AudioAttachment(sample("hi.aac"), 3000))
        File(Uri.parse((audio.attachment as FileAttachment).url).path).delete()
        val chat = openChat(team).get()
        assertTrue(TestWorld.idleUntil { chat.newest?.findViewById<View?>(R.id.containerLayout) != null })
        chat.newest!!.findViewById<View>(R.id.containerLayout).performClick()
        // texts() includes snackbar text, so a failure notice shown as a snackbar is found here.
        assertTrue(TestWorld.idleUntil { "下载失败" in chat.texts() })
    }

    @Test
    fun placesAVoiceCallToThePeer() {
        val chat = openChat(Session("parent-1", SessionTypeEnum.P2P)).get()
        chat.menu(R.id.chatButton)
        // The chat button in a P2P chat places a call to the peer, and AVChatKit.getCalls()
        // records the peer's account as the last entry.
        assertEquals("parent-1", AVChatKit.getCalls().last())
    }

    @Test
    fun anSdcAdminRequestsARatingFromTheTeamsParentOnly() {
        // Counts the "team_id" occurrences in the backend dump. Each rating record adds one, so a
        // single request raises the count by exactly one.
        val ratings = { TestWorld.backend.dump().split("\"team_id\"").size }
        val before = ratings()
        val chat = openChat(team).get()
        // The rating button is visible for an admin in a team chat.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.ratingButton).visibility)
        chat.menu(R.id.ratingButton)
        assertTrue(TestWorld.idleUntil { ratings() == before + 1 })
        // The card the server sends from the admin's account shows in the admin's own chat.
        assertTrue(TestWorld.idleUntil { "服务满意度调查已发送，请等待家长回复" in chat.texts() })
        // The server's admin_rating notice reaches the chat through the app's attachment parser.
        assertTrue(TestWorld.idleUntil { NimCloud.messagesOf("parent-1").any { (it.attachment as? CustomAttachment)?.hasCount() == false } })

        // team-2 has no parent member, so its rating request must create no record.
        NimCloud.createTeam("team-2", "No parent", null, "adminuser-1", "user-1")
        val other = openChat(Session("team-2", SessionTypeEnum.Team)).get()
        other.menu(R.id.ratingButton)
        // The looper runs for a full second so that a request, if one were made, would have time
        // to reach the backend.
        TestWorld.idleUntil(1000) { false }
        assertEquals(before + 1, ratings())
    }

    @Test
    fun opensTeamMembersParentUpdatesStudentNotificationsAndAnAdminsProfile() {
        // Creates team-1 again with adminuser-2 added, so the message from adminuser-2 gives a
        // bubble whose avatar opens that admin's profile.
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "adminuser-2", "parent-1", "user-1")
        NimCloud.deliverText("adminuser-2", SessionTypeEnum.Team, "team-1", "Welcome")
        val chat = openChat(team).get()
        shadowOf(chat).clickMenuItem(R.id.menuTeamMembers)
        val members = shadowOf(chat).nextStartedActivity
        assertEquals(TeamMembersActivity::class.java.name, members.component!!.className)
        assertEquals("team-1", members.getStringExtra("ARG_TEAM_ID"))
        shadowOf(chat).clickMenuItem(R.id.menuParentUpdates)
        // The parent updates screen starts only after asynchronous work, so the start is polled
        // and the first intent found is kept.
        val updates = { shadowOf(chat).nextStartedActivity }
        var started: Intent? = null
        assertTrue(TestWorld.idleUntil { updates()?.also { started = it } != null })
        assertEquals(ParentUpdatesActivity::class.java.name, started!!.component!!.className)
        // Accounts are named type-id, so parent-1 gives parent_id 1.
        assertEquals(1L, started!!.getLongExtra("parent_id", 0))

        assertTrue(TestWorld.idleUntil { chat.list.findViewById<View?>(R.id.avatarImageView) != null })
        chat.list.findViewById<View>(R.id.avatarImageView).performClick()
        val profile = shadowOf(chat).nextStartedActivity
        assertEquals(AdminProfileActivity::class.java.name, profile.component!!.className)
        // adminuser-2 gives admin user id 2 by the same type-id naming.
        assertEquals(2L, profile.getLongExtra("ARG_ADMIN_USER_ID", 0))

        val p2p = openChat(Session("user-1", SessionTypeEnum.P2P)).get()
        shadowOf(p2p).clickMenuItem(R.id.menuUserNotifications)
        val notifications = shadowOf(p2p).nextStartedActivity
        assertEquals(UserNotificationsActivity::class.java.name, notifications.component!!.className)
        // user-1 gives user_id 1.
        assertEquals(1L, notifications.getLongExtra("user_id", 0))
    }
}
