/*
 * Shows one chat session taken from the launching intent: a reversed message list fed by the view
 * model, and an input panel whose text, voice, image, file, call and rating actions go to the view
 * model or to other screens. The view model's streams are subscribed in onCreate with
 * bindToLifecycle, and updateSession runs only after they are attached. Voice notes are recorded
 * with MediaRecorder between onRecordingStarted and onRecordingEnded, and audio messages play
 * through one MediaPlayer tracked by playingUuid. On pause, playback stops and the panel text is
 * saved as the session's draft in Realm, which onCreate reads back.
 */
package com.ixsalin.Easyke.features.conversation

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.core.util.cacheDirectory
import com.ixsalin.Easyke.core.util.getUnreadCount
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.features.adminprofile.AdminProfileActivity
import com.ixsalin.Easyke.features.image.ImageBrowserActivity
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesActivity
import com.ixsalin.Easyke.features.teammembers.TeamMembersActivity
import com.ixsalin.Easyke.features.usernotifications.UserNotificationsActivity
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.SessionDraft
import com.ixsalin.Easyke.ui.adapter.MessageAdapter
import com.ixsalin.Easyke.ui.chat.item.BaseMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.HighlightTextMessageBinder
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.ui.image.TeamNotificationFormatter
import com.ixsalin.Easyke.ui.image.ImagePicker
import com.ixsalin.Easyke.ui.views.ChatInputPanel
import com.ixsalin.Easyke.util.FileUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_conversation.*
import java.io.File
import javax.inject.Inject

/**
 * The chat screen: the message list of one session and its input panel.
 */
class ConversationActivity : BaseActivity(), BaseMessageViewHolder.MessageActionListener, ChatInputPanel.InputListener {

    @Inject lateinit var realm: Realm
    @Inject lateinit var teamNotificationFormatter: TeamNotificationFormatter
    @Inject lateinit var userManager: SessionManager
    @Inject lateinit var userService: UserService
    @Inject lateinit var msgService: MsgService
    @Inject lateinit var teamService: TeamService

    /**
     * Built on first use with viewModelFactory, so it must not be touched before
     * appComponent.inject runs in onCreate; NONE skips locking because access is expected only
     * from the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(ConversationViewModel::class.java)
    }

    private lateinit var session: Session
    private lateinit var adapter: MessageAdapter
    private lateinit var inputPanel: ChatInputPanel

    /**
     * Non-null only while a voice note is recording; onRecordingEnded clears it, so a second end
     * event finds null and returns.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStart = 0L
    private var player: MediaPlayer? = null
    /**
     * The uuid of the audio message now playing, or null; isPlaying and the tap handler both
     * compare against it.
     */
    private var playingUuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything below reads the @Inject fields or the view model.
        appComponent.inject(this)

        setContentView(R.layout.activity_conversation)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // start() is the entry point that puts the session under this key.
        session = intent.getParcelableExtra(ARG_SESSION)
        // Throws IllegalStateException if no account is signed in, because the adapter needs one.
        val account = checkNotNull(userManager.account)

        // The list runs newest first from the bottom; the divider sits above the unread messages.
        adapter = MessageAdapter(realm, userService, msgService.getUnreadCount(session.id, session.type),
            account, teamNotificationFormatter, this)
        // With reverseLayout, position 0 is drawn at the bottom.
        recyclerView.layoutManager = LinearLayoutManager(this).apply { reverseLayout = true }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with dx and dy of 0 after a layout change, so
                // these edge checks can ask for more messages without any user scroll, and again
                // on each scroll while an edge is reached.
                if (!view.canScrollVertically(-1)) viewModel.fetchForwardMessages()
                if (!view.canScrollVertically(1)) viewModel.fetchBackwardMessages()
            }
        })

        inputPanel = ChatInputPanel(inputPanelLayout, this)
        // The == true turns a non-admin account (a null from the safe cast) into false, so only a
        // team session with an AdminUser whose isSDC() is true shows rating.
        inputPanel.setRatingVisible(session.type == SessionTypeEnum.Team && (account as? AdminUser)?.isSDC() == true)
        if (session.type != SessionTypeEnum.P2P) chatButton.makeGone()
        // Restores a saved draft into the panel; onPause is where it gets written.
        userManager.appUser?.getDraft(session.id, session.type)?.let { inputPanel.setDraft(it.draft) }

        inputPanel.messages
            .bindToLifecycle(this)
            .subscribe(viewModel::sendText)
        // Each voice event asks for RECORD_AUDIO; a denial yields false, is filtered out, and
        // recording mode is never entered.
        inputPanel.voiceEvents
            .flatMap { RxPermissions(this).request(Manifest.permission.RECORD_AUDIO) }
            .filter { it }
            .bindToLifecycle(this)
            .subscribe { inputPanel.enableRecordingMode() }

        viewModel.titles
            .bindToLifecycle(this)
            .subscribe { supportActionBar?.title = it }
        viewModel.messages
            .bindToLifecycle(this)
            .subscribe { list ->
                adapter.applyUpdate(list)?.takeIf { it != -1 }?.let { position ->
                    recyclerView.scrollToPosition(position)
                    session.searchText?.let { keyword ->
                        recyclerView.post {
                            ((recyclerView.findViewHolderForAdapterPosition(position) as? BaseMessageViewHolder<*>)
                                ?.presenter as? HighlightTextMessageBinder)?.highlightKeyword(keyword)
                        }
                    }
                }
                // Called after every list emission, whether or not a scroll happened.
                viewModel.markLoaded()
            }
        viewModel.errors
            .bindToLifecycle(this)
            .subscribe { showToast(it.message ?: it.toString()) }
        viewModel.parentUpdates
            .bindToLifecycle(this)
            .subscribe { startActivity(ParentUpdatesActivity.callingIntent(this, it)) }
        viewModel.userNotifications
            .bindToLifecycle(this)
            .subscribe { startActivity(UserNotificationsActivity.callingIntent(this, it)) }

        viewModel.updateSession(session)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_conversation, menu)
        val admin = userManager.account?.accountType == AccountType.ADMIN_USER
        menu.findItem(R.id.menuTeamMembers).isVisible = session.type == SessionTypeEnum.Team
        // Admin only: shown for team sessions, or for any session whose id starts with "parent"; a
        // non-admin never sees it.
        menu.findItem(R.id.menuParentUpdates).isVisible = admin && (session.type == SessionTypeEnum.Team || session.id.startsWith("parent"))
        // Needs a userId on the session, so an admin in a session without one does not see it.
        menu.findItem(R.id.menuUserNotifications).isVisible = admin && session.userId != null
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menuTeamMembers -> TeamMembersActivity.start(this, session.id)
            R.id.menuParentUpdates -> viewModel.requestParentUpdate()
            R.id.menuUserNotifications -> viewModel.requestUserNotifications()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Stops audio so it does not keep playing while the screen is hidden.
        stopPlaying()
        // The input's text becomes the session's draft; an empty input drops it.
        val appUser = userManager.appUser ?: return
        val text = inputPanel.text
        // Four cases: an existing draft with blank text is deleted, an existing draft with text is
        // updated, no draft with text creates one, and no draft with blank text does nothing.
        // Whitespace-only text counts as blank, so "  " removes a stored draft.
        realm.executeTransaction {
            val draft = appUser.getDraft(session.id, session.type)
            when {
                draft != null && text.isBlank() -> draft.deleteFromRealm()
                draft != null -> draft.updateDraft(text)
                // Stores the session type by its numeric value together with the user and session
                // id.
                text.isNotBlank() -> it.copyToRealmOrUpdate(SessionDraft(appUser, session.id, session.type.value, text))
            }
        }
    }

    override fun onDestroy() {
        inputPanel.reset()
        // A recording still running when the screen is destroyed is released without stop(), and
        // its file is left as is.
        recorder?.release()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results on so a permission that ImagePicker asked for can go on to open the
        // camera or gallery.
        ImagePicker.onPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILE) {
            // Sends nothing if the pick was cancelled, returned no Uri, or could not be copied
            // into the cache.
            data?.data?.takeIf { resultCode == Activity.RESULT_OK }
                ?.let { FileUtils.copyUriToCache(this, it) }
                ?.let(viewModel::sendFile)
        } else {
            // Every other request code is handed to ImagePicker, which calls back with the chosen
            // image's Uri.
            ImagePicker.handleActivityResult(this, requestCode, resultCode, data) { uri ->
                FileUtils.copyUriToNewCacheFile(this, uri, "image_")?.let {
                    // The image is copied to a new cache file prefixed "image_" before sending;
                    // checkNotNull throws if there is no app user.
                    viewModel.sendMessage(ImageSendCombiner(checkNotNull(userManager.appUser)).apply(it, session))
                }
            }
        }
    }

    // Input panel

    override fun onVoiceModeExited() {}

    override fun onVoiceModeEntered() {}

    override fun onMenuVisibilityChanged(visible: Boolean) {}

    override fun onRecordingStarted() {
        // Timestamped name in the cache directory, AAC audio in an ADTS stream.
        val file = File(cacheDirectory, "audio_${System.currentTimeMillis()}.aac")
        // MediaRecorder requires this order: source, output format, encoder, output file, then
        // prepare and start; calling them out of order throws IllegalStateException.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
        recordFile = file
        // Start time used by onRecordingEnded to work out the note's length.
        recordStart = System.currentTimeMillis()
    }

    override fun onRecordingCancelChanged(cancelled: Boolean) {}

    /**
     * cancelled is the panel's cancel flag: the finger was released above the button.
     */
    override fun onRecordingEnded(cancelled: Boolean) {
        val recorder = recorder ?: return
        // Cleared before stopping so any later end event returns early at the line above.
        this.recorder = null
        val file = recordFile
        // The file is only complete after stop(); release() then frees the recorder.
        recorder.stop()
        recorder.release()
        if (cancelled || file == null) {
            file?.delete()
        } else {
            // Length in milliseconds: a recording started at 10000 and ended at 13500 is sent as
            // 3500.
            viewModel.sendAudio(file, System.currentTimeMillis() - recordStart)
        }
    }

    override fun onInputAction(action: ChatInputPanel.InputAction) {
        when (action) {
            // Only asks for permission here; the chosen image comes back through
            // onRequestPermissionsResult and onActivityResult.
            ChatInputPanel.InputAction.GALLERY -> ImagePicker.requestPermission(this, ImagePicker.ImageSource.GALLERY)
            ChatInputPanel.InputAction.CAMERA -> ImagePicker.requestPermission(this, ImagePicker.ImageSource.CAMERA)
            // AVChatType.AUDIO, started from inside the app.
            ChatInputPanel.InputAction.CHAT -> AVChatKit.outgoingCall(this, session.id, supportActionBar?.title?.toString(), 1, 1)
            // Any MIME type that can be opened as a stream; the result returns under REQUEST_FILE.
            ChatInputPanel.InputAction.FILE -> startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_FILE)
            ChatInputPanel.InputAction.RATING -> viewModel.requestRating()
        }
    }

    // Message actions

    override fun onRatingSubmitted(message: IMMessage, rating: Int, review: String?) {
        // A missing review is sent as an empty string.
        viewModel.completeRating(message, rating, review.orEmpty())
    }

    override fun onReadReceiptClick(message: IMMessage) {}

    override fun onMessageRetry(message: IMMessage) {
        viewModel.resendMessage(message)
    }

    override fun onMessageClick(view: View, message: IMMessage) {
        when (message.msgType) {
            MsgTypeEnum.image -> startActivity(ImageBrowserActivity.callingIntent(this, message))
            // Tapping the message that is playing stops it; tapping another stops the current one
            // and plays the new one.
            MsgTypeEnum.audio -> if (playingUuid == message.uuid) stopPlaying() else play(message)
            MsgTypeEnum.file -> {
                val path = (message.attachment as FileAttachment).path
                // Opens a local copy if its path exists, choosing the handler by file extension;
                // otherwise asks for a download.
                if (path != null && File(path).exists()) FileUtils.openFile(this, path, File(path).extension)
                else viewModel.downloadAttachment(message)
            }
            else -> {}
        }
    }

    override fun onAvatarClick(message: IMMessage) {
        // Needs exactly two dash-separated parts with an admin type first; the second part is read
        // as the admin id, and any other shape, such as three parts, does nothing.
        val parts = message.fromAccount.split("-")
        if (parts.size == 2 && AccountType.from(parts[0]) == AccountType.ADMIN_USER) {
            startActivity(AdminProfileActivity.callingIntent(this, parts[1].toLong()))
        }
    }

    override fun onMessageLongClick(view: View, message: IMMessage): Boolean {
        // Only outgoing messages get the revoke menu; returning false leaves a long click on
        // others unconsumed.
        if (message.direct != MsgDirectionEnum.Out) return false
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.message_revoke))) { _, _ -> viewModel.revokeMessage(message) }
            .show()
        return true
    }

    /**
     * When nothing is playing, playingUuid is null, so this is false for every message with a
     * uuid.
     */
    override fun isPlaying(message: IMMessage): Boolean = message.uuid == playingUuid

    private fun play(message: IMMessage) {
        // Ends any current playback first, so there is at most one player at a time.
        stopPlaying()
        // With no local file, asks for a download and returns before any playback starts.
        val path = (message.attachment as FileAttachment).path ?: return viewModel.downloadAttachment(message)
        player = MediaPlayer().apply {
            setDataSource(path)
            // When playback finishes, stopPlaying releases the player and refreshes the list.
            setOnCompletionListener { stopPlaying() }
            prepare()
            start()
        }
        playingUuid = message.uuid
        // A full refresh lets every visible row ask isPlaying again.
        adapter.notifyDataSetChanged()
    }

    private fun stopPlaying() {
        player?.release()
        player = null
        // The list is refreshed only when something was playing, so a pause with no playback does
        // not rebind every row.
        if (playingUuid != null) {
            playingUuid = null
            adapter.notifyDataSetChanged()
        }
    }

    companion object {

        private const val ARG_SESSION = "ARG_SESSION"
        private const val REQUEST_FILE = 2005

        fun start(activity: Activity, session: Session) {
            val intent = Intent(activity, ConversationActivity::class.java)
            intent.putExtra(ARG_SESSION, session)
            activity.startActivity(intent)
        }
    }
}
