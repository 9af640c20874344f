/*
 * Binds a chat input area in a container to text entry, a hold-to-record surface and a pop-up
 * action menu, and reports user intent to an InputListener. Sent text leaves through the messages
 * observable. Taps on the voice button in text mode leave through voiceEvents, and switching to
 * voice mode happens only through enableRecordingMode. The recordingMode delegate swaps the
 * controls between the text and voice layouts. The touch listener on the recording view drives the
 * start, cancel-toggle and end callbacks. reset drops the listener and the text-watching
 * subscription, but the click and touch listeners stay attached.
 */
package com.ixsalin.Easyke.ui.views

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayout
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.makeInvisible
import com.ixsalin.Easyke.core.util.show
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Views are looked up once at construction, so the container must already hold every referenced
 * id.
 */
class ChatInputPanel(private val container: ViewGroup, private var listener: InputListener?) {
    interface InputListener {
        fun onVoiceModeExited()
        fun onVoiceModeEntered()
        fun onRecordingCancelChanged(cancelled: Boolean)
        fun onRecordingEnded(cancelled: Boolean)
        fun onRecordingStarted()
        fun onMenuVisibilityChanged(visible: Boolean)
        fun onInputAction(action: InputAction)
    }

    enum class InputAction { GALLERY, CAMERA, CHAT, FILE, RATING }

    private val context = container.context
    private val editText = container.findViewById<EditText>(R.id.editText)
    private val voiceButton = container.findViewById<ImageButton>(R.id.voiceButton)
    private val inputMenuButton = container.findViewById<ImageButton>(R.id.inputMenuButton)
    private val recordingTextView = container.findViewById<TextView>(R.id.recordingTextView)
    private val inputMenuLayout = container.findViewById<GridLayout>(R.id.inputMenuLayout)
    private val galleryButton = container.findViewById<Button>(R.id.galleryButton)
    private val sendButton = container.findViewById<Button>(R.id.sendButton)
    private val cameraButton = container.findViewById<Button>(R.id.cameraButton)
    private val chatButton = container.findViewById<Button>(R.id.chatButton)
    private val fileButton = container.findViewById<Button>(R.id.fileButton)
    private val ratingButton = container.findViewById<Button>(R.id.ratingButton)

    /**
     * Starts at false without running afterChange, so the first layout comes from the XML; every
     * later assignment runs afterChange, even one that repeats the current value.
     */
    private var recordingMode by object : ObservableProperty<Boolean>(false) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (newValue) {
                voiceButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_keyboard))
                recordingTextView.show()
                editText.makeGone()
                sendButton.makeInvisible()
                inputMenuButton.show()
                listener?.onVoiceModeEntered()
            } else {
                voiceButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_voice))
                recordingTextView.makeGone()
                editText.show()
                // Leaving voice mode picks the send or menu button from the current text, as the
                // textChanges subscriber does, but here empty text leaves send INVISIBLE rather
                // than GONE.
                if (editText.text.toString().isBlank()) {
                    sendButton.makeInvisible()
                    inputMenuButton.show()
                }
                else {
                    sendButton.show()
                    inputMenuButton.makeInvisible()
                }
                listener?.onVoiceModeExited()
            }
        }
    }

    private val voiceRelay = PublishRelay.create<Unit>()
    private var recordingCancelled = false

    init {
        // In voice mode this returns straight to text mode; in text mode it only emits on
        // voiceRelay and leaves the mode unchanged.
        voiceButton.setOnClickListener {
            if (recordingMode) recordingMode = false
            else voiceRelay.accept(Unit)
        }
        // Focusing the text field hides the action menu without an onMenuVisibilityChanged
        // callback.
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && inputMenuLayout.visibility != View.GONE) inputMenuLayout.visibility = View.GONE
        }
    }

    /**
     * Declared before the second init block, which adds to it; Kotlin runs initializers in source
     * order, so moving it below that block would leave it null there.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each send click is paired with the latest text, and textChanges emits the current text on
     * subscription, so a click before any edit still sends the field's content. Clearing the field
     * in doOnNext emits an empty text change, which hides send again. Nothing happens until a
     * caller subscribes, and this stream is not added to disposables.
     */
    val messages = sendButton.clicks().withLatestFrom(editText.textChanges())
        .map { it.second.toString() }
        .doOnNext { editText.setText(null) }

    fun setRatingVisible(visible: Boolean) {
        if (visible) ratingButton.show() else ratingButton.makeGone()
    }

    init {
        // Also fires at once with the initial text; blank or whitespace-only text shows the menu
        // button, and any other text shows send.
        editText.textChanges()
            .subscribe {
                if (it.isBlank()) {
                    sendButton.makeGone()
                    inputMenuButton.show()
                }
                else {
                    sendButton.show()
                    inputMenuButton.makeInvisible()
                }
            }
            .addTo(disposables)

        // Any visibility other than GONE counts as shown, so an INVISIBLE menu is hidden by this
        // tap.
        inputMenuButton.setOnClickListener {
            if (inputMenuLayout.visibility == View.GONE) {
                inputMenuLayout.visibility = View.VISIBLE
                listener?.onMenuVisibilityChanged(visible = true)
            } else {
                inputMenuLayout.visibility = View.GONE
                listener?.onMenuVisibilityChanged(visible = false)
            }
        }

        // Each action button closes the menu before it reports its action, without an
        // onMenuVisibilityChanged call.
        galleryButton.setOnClickListener {
            inputMenuLayout.visibility = View.GONE
            listener?.onInputAction(InputAction.GALLERY)
        }

        cameraButton.setOnClickListener {
            inputMenuLayout.visibility = View.GONE
            listener?.onInputAction(InputAction.CAMERA)
        }

        chatButton.setOnClickListener {
            inputMenuLayout.visibility = View.GONE
            listener?.onInputAction(InputAction.CHAT)
        }

        fileButton.setOnClickListener {
            inputMenuLayout.visibility = View.GONE
            listener?.onInputAction(InputAction.FILE)
        }

        ratingButton.setOnClickListener {
            inputMenuLayout.visibility = View.GONE
            listener?.onInputAction(InputAction.RATING)
        }

        recordingTextView.setOnTouchListener { view, event ->
            val released = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
            val pressed = event.action == MotionEvent.ACTION_DOWN
            val moved = event.action == MotionEvent.ACTION_MOVE
            when {
                pressed -> {
                    // Resetting the flag on each press keeps a previous gesture's drag-out from
                    // carrying over.
                    recordingCancelled = false
                    recordingTextView.text = view.context.getString(R.string.recording_text_pressed)
                    recordingTextView.background = ContextCompat.getDrawable(
                        view.context,
                        R.drawable.nim_message_input_edittext_box_pressed
                    )
                    listener?.onRecordingStarted()
                }

                released -> {
                    showReleasedState()
                    // recordingCancelled is true if the last move was above the view;
                    // ACTION_CANCEL is handled like a release.
                    listener?.onRecordingEnded(recordingCancelled)
                }

                // Moving the finger above the view toggles the flag reported on release.
                moved -> when {
                    // y is relative to the view's top, so a negative value means the finger is
                    // above it: y = -12 reports cancel and y = 5 clears it. The callback fires on
                    // every move event, not only when the state changes.
                    event.y < 0 -> {
                        listener?.onRecordingCancelChanged(true)
                        recordingCancelled = true
                    }

                    else -> {
                        listener?.onRecordingCancelChanged(false)
                        recordingCancelled = false
                    }
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the move and up events of the
            // gesture coming to this view.
            true
        }
    }

    fun enableRecordingMode() {
        recordingMode = true
    }

    val voiceEvents: Observable<Unit> get() = voiceRelay

    /**
     * Later taps still switch views, but with the listener gone they report nothing, and button
     * visibility no longer follows the text.
     */
    fun reset() {
        listener = null
        disposables.clear()
    }

    /**
     * Setting the draft emits a text change, so the send and menu buttons update to match.
     */
    fun setDraft(draft: String) {
        editText.setText(draft)
    }

    val text: String
        get() = editText.text.toString()
    /**
     * Also run on each release; being public, it lets the idle look be restored from outside the
     * touch listener.
     */
    fun showReleasedState() {
        recordingTextView.text = context.getString(R.string.recording_text_released)
        recordingTextView.background = ContextCompat.getDrawable(context, R.drawable.nim_message_input_edittext_box)
    }
}
