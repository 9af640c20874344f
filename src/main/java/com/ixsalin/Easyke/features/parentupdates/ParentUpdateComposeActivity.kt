/*
 * Lets the user write a new parent update or edit an existing one as a list of text and image
 * segments, all owned by a view model. The activity renders the segments through SegmentAdapter
 * and forwards image picks, retries, deletes, sends and back presses to the view model. It then
 * reacts to the view model's streams: errors become snackbars, a saved update becomes the activity
 * result, and the exit stream closes the screen. The view model receives its parent id and update
 * once, on first creation.
 */
package com.ixsalin.Easyke.features.parentupdates

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.databinding.ParentUpdateComposeBinding
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.ui.adapter.SegmentAdapter
import com.ixsalin.Easyke.ui.data.ParentUpdateSegment
import com.ixsalin.Easyke.ui.image.ImagePicker
import com.ixsalin.Easyke.util.FileUtils
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class ParentUpdateComposeActivity : BaseActivity(), SegmentAdapter.SegmentDelegate {

    /**
     * The view model comes from the base activity's factory and survives configuration changes
     * that recreate this activity.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(ParentUpdateComposeViewModel::class.java)
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.setContentView<ParentUpdateComposeBinding>(this, R.layout.activity_parent_update_compose)
    }

    /**
     * Null when composing a new update; only a new update has a draft.
     */
    private val parentUpdate by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra<ParentUpdate>(EXTRA_PARENT_UPDATE)
    }

    /**
     * A change to either watched flag rebuilds the menu, which runs onPrepareOptionsMenu again.
     */
    private val onPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = SegmentAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.galleryButton.setOnClickListener { ImagePicker.requestPermission(this, ImagePicker.ImageSource.GALLERY) }
        binding.cameraButton.setOnClickListener { ImagePicker.requestPermission(this, ImagePicker.ImageSource.CAMERA) }

        // Each subscription here is bound to the activity's lifecycle, so a recreated activity
        // subscribes afresh to the same view model.
        viewModel.getSegments().bindToLifecycle(this).subscribe(adapter::setSegments)
        viewModel.errors.bindToLifecycle(this).subscribe { showSnackbar(it.localizedMessage) }
        viewModel.getSavedUpdate().bindToLifecycle(this).subscribe {
            // The saved update goes back to the caller under the same extra key that brings an
            // existing one in.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PARENT_UPDATE, it))
            // A sent new update leaves no draft behind.
            if (parentUpdate == null) viewModel.requestExit(false) else finish()
        }
        // Every requestExit call ends here, so the screen closes only once the view model emits on
        // its exit stream.
        viewModel.getExitResult().bindToLifecycle(this).subscribe { finish() }

        // The view model outlives recreation and already holds its parameters then.
        if (savedInstanceState == null) {
            // Reads -1 when the extra is absent, which cannot happen for intents built by
            // callingIntent.
            viewModel.emitParameters(intent.getLongExtra(EXTRA_PARENT_ID, -1), parentUpdate)
        }
    }

    override fun onStart() {
        super.onStart()
        // Added on start and removed on stop, so the view model never asks a stopped activity to
        // invalidate its menu.
        viewModel.binding.isSendEnabled.addOnPropertyChangedCallback(onPropertyChangedCallback)
        viewModel.binding.isLoading.addOnPropertyChangedCallback(onPropertyChangedCallback)
    }

    override fun onStop() {
        viewModel.binding.isLoading.removeOnPropertyChangedCallback(onPropertyChangedCallback)
        viewModel.binding.isSendEnabled.removeOnPropertyChangedCallback(onPropertyChangedCallback)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_parent_update_compose, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.send)
        // Send stays disabled until the view model allows it and disappears entirely while
        // loading.
        item.isEnabled = viewModel.binding.isSendEnabled.get()
        item.isVisible = !viewModel.binding.isLoading.get()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }

        R.id.send -> {
            viewModel.submit()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Leaving a new update asks whether to keep it as a draft, unless there is nothing to keep.
     */
    override fun onBackPressed() {
        when {
            // The checks run in order. While loading, back does nothing, and while an image
            // uploads it only shows a toast, so neither case can leave mid-request. An existing
            // update closes at once.
            viewModel.isLoading() -> return
            viewModel.isAnyImageUploading() -> showToast(R.string.parent_update_image_uploading)
            parentUpdate != null -> finish()
            viewModel.isDraftEmpty() -> viewModel.requestExit(false)
            else -> MaterialDialog.Builder(this)
                    .content(R.string.parent_update_draft_prompt)
                    .positiveText(R.string.save)
                    .negativeText(R.string.parent_update_draft_discard)
                    .onPositive { _, _ -> viewModel.requestExit(true) }
                    .onNegative { _, _ -> viewModel.requestExit(false) }
                    .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets ImagePicker continue the permission request that the gallery or camera button
        // started; the picked image later arrives through onActivityResult.
        ImagePicker.onPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePicker.handleActivityResult(this, requestCode, resultCode, data) { addImage(it) }
    }

    /**
     * The picked image is copied to a file of its own, and goes at the selection of the focused
     * text segment, or at the end. An image that can't be read adds nothing.
     */
    private fun addImage(uri: Uri) {
        val file = FileUtils.copyUriToNewCacheFile(this, uri, "parent_update_") ?: return
        // focusedChild is the RecyclerView's direct child that holds focus, so only a row that is
        // itself an EditText counts. With focus in row 2 and characters 5 to 9 selected, the view
        // model gets Triple(2, 5, 9); with no such row it gets null.
        val editText = binding.recyclerView.focusedChild as? EditText
        viewModel.emitImage(file, editText?.let {
            Triple(binding.recyclerView.getChildAdapterPosition(it), it.selectionStart, it.selectionEnd)
        })
    }

    /**
     * Row callbacks for a failed or unwanted image go straight to the view model.
     */
    override fun onRetry(model: ParentUpdateSegment.ImageSegment) {
        viewModel.requestImageUpload(model)
    }

    override fun onDelete(model: ParentUpdateSegment.ImageSegment) {
        viewModel.requestImageDelete(model)
    }

    override fun finish() {
        super.finish()
        // Every way out of the screen, view model exits included, plays the slide-out animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    companion object {
        const val EXTRA_PARENT_UPDATE = "EXTRA_PARENT_UPDATE"
        private const val EXTRA_PARENT_ID = "EXTRA_PARENT_ID"

        /**
         * Leaving parentUpdate null opens a blank new update with draft handling, and passing one
         * edits that update.
         */
        fun callingIntent(context: Context, parentId: Long, parentUpdate: ParentUpdate? = null): Intent =
                Intent(context, ParentUpdateComposeActivity::class.java)
                        .putExtra(EXTRA_PARENT_ID, parentId)
                        .putExtra(EXTRA_PARENT_UPDATE, parentUpdate)
    }
}
