/*
 * Screen for changing the password, bound to PasswordUpdateViewModel through data binding. Errors
 * from the view model show as snackbars, and a result shows a success toast and closes the screen.
 * While the screen is started, changes to the view model's save-enabled and loading flags
 * invalidate the options menu. onPrepareOptionsMenu then reads both flags to enable or hide the
 * save item, which calls submit on the view model when tapped.
 */
package com.ixsalin.Easyke.features.password

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.databinding.ActivityPasswordUpdateBinding
import com.ixsalin.Easyke.util.TextAppearanceDrawable
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class PasswordUpdateActivity : BaseActivity() {
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(PasswordUpdateViewModel::class.java)
    }

    /**
     * The first access inflates and sets the content view, so it must come after super.onCreate,
     * and nothing may call setContentView again.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.setContentView<ActivityPasswordUpdateBinding>(this, R.layout.activity_password_update)
    }

    /**
     * Any change to a watched flag rebuilds the menu, which makes onPrepareOptionsMenu run again
     * with the new values.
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

        configureEditTexts()

        // bindToLifecycle disposes these subscriptions when the activity reaches the matching end
        // of its lifecycle, so they do not outlive the screen.
        viewModel.errors.bindToLifecycle(this).subscribe { showSnackbar(it.localizedMessage) }
        // The result stream emits once for each successful update.
        viewModel.result.bindToLifecycle(this).subscribe {
            showToast(R.string.password_update_success)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()

        // The callback is added in onStart and removed in onStop, so the menu only follows the
        // flags while the screen is visible.
        viewModel.binding.isSaveEnabled.addOnPropertyChangedCallback(onPropertyChangedCallback)
        viewModel.binding.isLoading.addOnPropertyChangedCallback(onPropertyChangedCallback)
    }

    override fun onStop() {
        viewModel.binding.isLoading.removeOnPropertyChangedCallback(onPropertyChangedCallback)
        viewModel.binding.isSaveEnabled.removeOnPropertyChangedCallback(onPropertyChangedCallback)

        super.onStop()
    }

    private fun configureEditTexts() {
        val titles = listOf(
            R.string.password_update_password,
            R.string.password_update_new_password,
            R.string.password_update_new_password_confirmation
        )

        val drawables = titles
            .map {
                TextAppearanceDrawable(this).apply {
                    setText(getString(it))
                    setTextSize(resources.getDimension(R.dimen.edit_text_left_text_size))
                    setTextColor(ContextCompat.getColor(this@PasswordUpdateActivity, R.color.greyish_brown))
                }
            }

        // Give every leading label the width of the widest one so the inputs line up
        val maxWidth = drawables.map { it.intrinsicWidth }.max()
        drawables.forEach { it.setMaxWidth(maxWidth) }

        // zip pairs items by index, so this list must keep the same order as titles.
        val editTexts = listOf(
            findViewById<EditText>(R.id.currentPasswordEditText),
            findViewById<EditText>(R.id.newPasswordEditText),
            findViewById<EditText>(R.id.newPasswordConfirmationEditText)
        )
        editTexts.zip(drawables).forEach { (editText, drawable) ->
            editText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.save)
        // While loading, the save item is hidden, so a second submit cannot start before the first
        // request finishes.
        item.isEnabled = viewModel.binding.isSaveEnabled.get()
        item.isVisible = !viewModel.binding.isLoading.get()

        return true
    }

    /**
     * Save only triggers the request; success and failure arrive later through the subscriptions
     * made in onCreate.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }

        R.id.save -> {
            viewModel.submit()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Every way out, whether the up button or a successful update, goes through finish and gets
     * the slide-out animation.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
