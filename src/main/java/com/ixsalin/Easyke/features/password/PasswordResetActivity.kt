/*
 * Screen where the user asks for a password reset by email. It binds the layout to a
 * PasswordResetViewModel, opens a success dialog for each value of the result stream and shows
 * each error as a snackbar. Both subscriptions end with the activity lifecycle. Every exit path
 * goes through finish, which adds a slide transition.
 */
package com.ixsalin.Easyke.features.password

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import com.afollestad.materialdialogs.MaterialDialog
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.databinding.ActivityPasswordResetBinding
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class PasswordResetActivity : BaseActivity() {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(PasswordResetViewModel::class.java)
    }
    /**
     * The content view is set only on first access, so reading binding in onCreate is what
     * inflates the layout.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DataBindingUtil.setContentView<ActivityPasswordResetBinding>(
            this, R.layout.activity_password_reset
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.viewModel = viewModel
        // The result stream starts from a PublishRelay, so taps on submit reach the use case only
        // while this subscription is active.
        viewModel.result.bindToLifecycle(this).subscribe {
            MaterialDialog.Builder(this)
                .content(R.string.password_reset_success_message)
                .cancelable(false)
                .canceledOnTouchOutside(true)
                .cancelListener(DialogInterface.OnCancelListener { finish() })
                .positiveText(R.string.dialog_ok)
                .dismissListener(DialogInterface.OnDismissListener { finish() })
                .build()
                .show()
        }
        viewModel.errors.bindToLifecycle(this).subscribe {
            showSnackbar(it.localizedMessage)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
