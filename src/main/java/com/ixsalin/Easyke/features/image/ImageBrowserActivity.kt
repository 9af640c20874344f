/*
 * Shows the image attachment of one chat message full-screen, with the message passed in as a
 * serializable extra. The thumbnail loads first, from the local thumbnail path or else its URL,
 * and the postponed enter transition starts once it is ready. After that, the full image loads if
 * a local path exists; otherwise a download button calls the message service and shows progress
 * from the attachment-progress observer. Each bitmap that loads is written to a JPEG file and
 * offered through the toolbar's share action provider. That provider exists only after
 * onCreateOptionsMenu, so a bitmap that arrives before then gets no share intent.
 */
package com.ixsalin.Easyke.features.image

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.ShareActionProvider
import android.view.Menu
import android.view.MenuItem

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.util.makeInvisible
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.util.TouchImageViewTarget

import timber.log.Timber

import kotlinx.android.synthetic.main.activity_image_browser.*

import java.io.File
import java.io.FileOutputStream

class ImageBrowserActivity : BaseActivity() {

    companion object {
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        /**
         * Puts the whole message in the extra; the message must be serializable, since the
         * activity reads it back with getSerializableExtra.
         */
        fun callingIntent(context: Context, message: IMMessage): Intent {
            return Intent(context, ImageBrowserActivity::class.java).apply {
                putExtra(ARG_MESSAGE, message)
            }
        }
    }

    /**
     * Unsynchronized lazy, read only from main-thread callbacks. It fails at first access if the
     * extra is missing or is not an IMMessage.
     */
    private val message by lazy(LazyThreadSafetyMode.NONE) { intent.getSerializableExtra(ARG_MESSAGE) as IMMessage }

    /**
     * A getter rather than a stored value, so every path check reads the attachment again. This
     * lets updateDownloadButton see a path that appears after a download.
     */
    private val imageAttachment: ImageAttachment get() = message.attachment as ImageAttachment

    /**
     * One target is shared by both loads, so the full image replaces the thumbnail in the same
     * view, and onPause clears it.
     */
    private val target by lazy { TouchImageViewTarget(imageView) }

    private var shareActionProvider: ShareActionProvider? = null

    /**
     * Blocks repeat clicks while a download runs, and limits progress updates to downloads started
     * here.
     */
    private var downloading = false

    private val downloadProgressObserver = object : Observer<AttachmentProgress> {
        override fun onEvent(event: AttachmentProgress?) {
            // The observer gets progress for every attachment transfer, so only events for this
            // message's uuid update the button.
            if (event != null && event.uuid == message.uuid && downloading) {
                // For example, 512 of 2048 bytes gives 0.25 × 100 = 25, shown as 25 in the label.
                val progress = event.transferred / event.total.toFloat() * 100
                downloadButton.text = String.format("下载中 %d%%", progress.toInt())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
        }

        setContentView(R.layout.activity_image_browser)

        // Held back until the thumbnail is ready. Both success listeners start the transition; if
        // the thumbnail fails, the activity finishes.
        supportPostponeEnterTransition()

        setupToolbar()

        GlideRequestsHelper.with(this).asBitmap()
                .loadString(imageAttachment.thumbPath ?: imageAttachment.thumbUrl)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        supportStartPostponedEnterTransition()

                        resource?.let { bitmap ->
                            val intent = createShareIntent(bitmap)

                            if (intent != null && shareActionProvider != null) {
                                shareActionProvider!!.setShareIntent(intent)
                            }
                        }

                        // Deferred to a later main-loop pass instead of starting the next load
                        // from inside this listener.
                        Handler().post { updateDownloadButton() }

                        // Returning false lets Glide still deliver the bitmap to the target.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        showToast(R.string.image_load_failed)
                        // Without even a thumbnail there is nothing to show, so the screen closes.
                        finish()
                        return false
                    }
                })
                .into(target)
    }

    private fun setupToolbar() {
        toolbar.background = ColorDrawable(0x4D000000)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_dark)
        }
    }

    /**
     * Registers or unregisters the progress observer. Each download registers it before starting
     * and unregisters it in every callback.
     */
    private fun observeDownloadProgress(observe: Boolean) {
        NIMSDK.getMsgServiceObserve().observeAttachmentProgress(downloadProgressObserver, observe)
    }

    private fun updateDownloadButton() {
        // A null path means the full image is not stored locally yet.
        if (imageAttachment.path == null) {
            downloadButton.text = "点击下载大图"
            downloadButton.show()
            downloadButton.setOnClickListener {
                if (downloading) {
                    return@setOnClickListener
                }
                // Registered before the request so the first progress events are not missed.
                observeDownloadProgress(true)
                NIMSDK.getMsgService()
                        .downloadAttachment(message, false)
                        .setCallback(object : RequestCallback<Void> {
                            override fun onSuccess(param: Void?) {
                                observeDownloadProgress(false)
                                // Re-checks the path. If it is now set, the button hides and the
                                // full image loads; if not, the download button is offered again.
                                updateDownloadButton()
                                downloading = false
                            }

                            override fun onFailed(code: Int) {
                                observeDownloadProgress(false)
                                showToast(R.string.image_load_failed)
                                updateDownloadButton()
                                downloading = false
                            }

                            override fun onException(exception: Throwable?) {
                                observeDownloadProgress(false)
                                showToast(R.string.image_load_failed)
                                updateDownloadButton()
                                downloading = false
                            }
                        })
                downloading = true
            }
        } else {
            // Invisible rather than gone, so the view keeps its layout space.
            downloadButton.makeInvisible()
            loadFullImage()
        }
    }

    private fun loadFullImage() {
        GlideRequestsHelper.with(this).asBitmap()
                .loadString(imageAttachment.path)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        supportStartPostponedEnterTransition()

                        resource?.let { bitmap ->
                            val intent = createShareIntent(bitmap)

                            if (intent != null && shareActionProvider != null) {
                                shareActionProvider!!.setShareIntent(intent)
                            }
                        }
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        showToast(R.string.image_load_failed)
                        // The button is shown again with whatever click listener it was last
                        // given; if it never had one, it does nothing.
                        downloadButton.show()
                        return false
                    }

                })
                .into(target)
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            // Cleared only when the activity is finishing, which releases the request without
            // dropping the image on a simple pause.
            GlideRequestsHelper.with(this).clear(target)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The toolbar's close indicator is handled like the back button.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns null when the bitmap cannot be saved, and callers then leave the share intent
     * unchanged.
     */
    private fun createShareIntent(resource: Bitmap): Intent? {
        val uri = saveBitmapToUri(resource)

        return if (uri != null) {
            Intent().apply {
                action = Intent.ACTION_SEND
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, uri)
            }
        } else {
            null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_image_browser, menu)
        // The safe cast gives null if the menu item's provider is not a ShareActionProvider, and
        // the load listeners then skip setting a share intent.
        shareActionProvider = MenuItemCompat.getActionProvider(menu.findItem(R.id.share)) as? ShareActionProvider
        return true
    }

    private fun saveBitmapToUri(resource: Bitmap): Uri? {
        return try {
            // The timestamp in the name gives each share its own file in the app's external
            // pictures directory.
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_${System.currentTimeMillis()}.jpg")
            val out = FileOutputStream(file)
            // Re-encodes the bitmap as JPEG at quality 85, whatever format the source was.
            resource.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.close()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, "com.ixsalin.Easyke.fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
        } catch (e: Exception) {
            // Any failure in writing or building the URI is logged and turned into null.
            Timber.e(e, "Error when get uri from bitmap")
            null
        }
    }

    /**
     * This screen opens without requiring a logged-in user.
     */
    override fun requiresLogin(): Boolean {
        return false
    }
}
