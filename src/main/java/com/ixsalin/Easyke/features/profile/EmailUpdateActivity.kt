/*
 * Lets a parent account change its email. The layout binds to EmailUpdateViewModel and the Save
 * menu item submits. A successful save shows a toast and closes the screen, while failures show a
 * snackbar. The Save item follows the view model's flags, which rebuild the menu only while the
 * activity is started.
 */
package com.ixsalin.Easyke.features.profile

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.util.hideKeyboard
import com.ixsalin.Easyke.databinding.ActivityEmailUpdateBinding
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class EmailUpdateActivity: BaseActivity() {
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this, viewModelFactory).get(EmailUpdateViewModel::class.java) }
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DataBindingUtil.setContentView<ActivityEmailUpdateBinding>(this, R.layout.activity_email_update) }

    /**
     * Shared by both flags, so a change to either one runs onPrepareOptionsMenu again.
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
        // The view model turns failed saves into the errors stream, so this handler runs only
        // after a successful save.
        viewModel.saveResult.bindToLifecycle(this).subscribe {
            showToast(R.string.email_update_success)
            finish()
        }
        viewModel.errors.bindToLifecycle(this).subscribe { showSnackbar(it.localizedMessage) }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the view model, which outlives the activity, holds
        // no callback into a stopped one.
        viewModel.binding.isSaveEnabled.addOnPropertyChangedCallback(invalidateOptionsMenuCallback)
        viewModel.binding.isLoading.addOnPropertyChangedCallback(invalidateOptionsMenuCallback)
    }

    override fun onStop() {
        viewModel.binding.isLoading.removeOnPropertyChangedCallback(invalidateOptionsMenuCallback)
        viewModel.binding.isSaveEnabled.removeOnPropertyChangedCallback(invalidateOptionsMenuCallback)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.save).apply {
            // Save is enabled only for a valid, changed email and is hidden while a request runs.
            isEnabled = viewModel.binding.isSaveEnabled.get()
            isVisible = !viewModel.binding.isLoading.get()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Up leaves without saving and without asking.
        android.R.id.home -> { finish(); true }
        R.id.save -> { viewModel.submit(); true }
        else -> super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // The soft keyboard is hidden before the window goes away.
        hideKeyboard()
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
