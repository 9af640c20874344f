/*
 * Runs the profile edit screen: the layout is bound to ProfileUpdateViewModel, and the activity
 * turns the view model's streams and flags into UI. Changing the avatar is a chain: the button
 * opens ImagePicker, the picked image is cropped to a square, and the cropped uri goes to
 * onAvatarPicked. After that, avatarUrl emits and Glide reloads the avatar. The save item's state
 * follows isSaveEnabled and isLoading through one callback, registered from onStart to onStop,
 * that rebuilds the menu. Saving calls submit. A submitted event shows a toast and closes the
 * screen, and errors appear as a snackbar.
 */
package com.ixsalin.Easyke.features.profile

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.util.hideKeyboard
import com.ixsalin.Easyke.databinding.ProfileUpdateBinding
import com.ixsalin.Easyke.ui.image.ImagePicker
import com.theartofdev.edmodo.cropper.CropImage
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class ProfileUpdateActivity : BaseActivity() {
    /**
     * Lazy without locking; every access shown is in activity callbacks.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this, viewModelFactory).get(ProfileUpdateViewModel::class.java) }
    /**
     * The content view is set the first time binding is read, which is in onCreate after
     * super.onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DataBindingUtil.setContentView<ProfileUpdateBinding>(this, R.layout.activity_profile_update) }

    /**
     * One shared instance, so onStop can remove exactly what onStart added; each change leads to
     * onPrepareOptionsMenu.
     */
    private val invalidateOptionsMenuCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.avatarUpdateButton.setOnClickListener { ImagePicker.showPickerDialog(this) }
        // Subscribed in onCreate and bound to the activity lifecycle, so the subscription ends
        // with the activity.
        viewModel.avatarUrl.bindToLifecycle(this).subscribe {
            GlideRequestsHelper.with(binding.avatarView)
                .load(it.unwrap())
                .placeholder(R.drawable.ic_avatar_user)
                .into(binding.avatarView)
        }
        // finish here also hides the keyboard and plays the slide-out animation.
        viewModel.submitted.bindToLifecycle(this).subscribe {
            showToast(R.string.profile_update_success)
            finish()
        }
        viewModel.errors.bindToLifecycle(this).subscribe { showSnackbar(it.localizedMessage) }
    }

    override fun onStart() {
        super.onStart()
        // Removed again in onStop, so the view model's flags keep no reference to a stopped
        // activity.
        viewModel.binding.isSaveEnabled.addOnPropertyChangedCallback(invalidateOptionsMenuCallback)
        viewModel.binding.isLoading.addOnPropertyChangedCallback(invalidateOptionsMenuCallback)
    }

    override fun onStop() {
        viewModel.binding.isLoading.removeOnPropertyChangedCallback(invalidateOptionsMenuCallback)
        viewModel.binding.isSaveEnabled.removeOnPropertyChangedCallback(invalidateOptionsMenuCallback)
        super.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result on lets ImagePicker continue once permission is granted.
        ImagePicker.onPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The lambda gets the picked uri and starts a 1:1 crop, whose result comes back through a
        // later call with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        ImagePicker.handleActivityResult(this, requestCode, resultCode, data) { uri ->
            CropImage.activity(uri).setAspectRatio(1, 1).start(this)
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            // Other result codes, such as a cancel, change nothing.
            if (resultCode == RESULT_OK) {
                viewModel.onAvatarPicked(result.uri)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                showSnackbar(result.error.localizedMessage)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.save).apply {
            // The item is hidden while isLoading is true, so save can't be tapped during a submit.
            isEnabled = viewModel.binding.isSaveEnabled.get()
            isVisible = !viewModel.binding.isLoading.get()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Up closes the screen without saving.
        android.R.id.home -> { finish(); true }
        R.id.save -> { viewModel.submit(); true }
        else -> super.onOptionsItemSelected(item)
    }

    override fun finish() {
        hideKeyboard()
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
