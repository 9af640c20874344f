/*
 * Shows the login form bound to LoginViewModel and reacts to its loginResult. A loading dialog
 * stays up while a request is in progress, success opens the main screen, and failure shows the
 * error in a snackbar. Other code opens this screen through start, which can mark the user as
 * kicked out. In that case onStart calls viewModel.logout and shows an explanation dialog when it
 * returns true. On create the screen also asks for storage permissions and gives both inputs
 * aligned text labels.
 */
package com.ixsalin.Easyke.features.login

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.databinding.ActivityLoginBinding
import com.ixsalin.Easyke.core.Result
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.LoadingDialogFragment
import com.ixsalin.Easyke.features.main.MainActivity
import com.ixsalin.Easyke.features.password.PasswordResetActivity
import com.ixsalin.Easyke.util.ChatTextFormatter
import com.ixsalin.Easyke.util.TextAppearanceDrawable
import com.jakewharton.rxbinding2.view.clicks
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.tbruyelle.rxpermissions2.RxPermissions
import com.afollestad.materialdialogs.MaterialDialog
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity() {
    companion object {
        /**
         * kickedOut travels as the ARG_KICKED_OUT extra that onStart reads. The flags clear any
         * activities above an existing login instance instead of stacking a new one.
         */
        fun start(context: Context, kickedOut: Boolean = false) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra("ARG_KICKED_OUT", kickedOut)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            ActivityCompat.startActivity(context, intent, null)
        }
    }

    /**
     * Both are created on first access without synchronization. The first read of binding inflates
     * the layout and installs it as the content view.
     */
    private val viewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java) }
    private val binding: ActivityLoginBinding by lazy(LazyThreadSafetyMode.NONE) { DataBindingUtil.setContentView<ActivityLoginBinding>(this, R.layout.activity_login) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This first access to binding inflates the layout, so it must come before any view is
        // touched.
        binding.viewModel = viewModel

        styleInputFields()
        viewModel.loginResult.observe(this, Observer {
            // A null value is ignored.
            val result = it ?: return@Observer
            when {
                // The loading dialog shows while the request runs. Any other result dismisses it.
                result.isInProgress -> LoadingDialogFragment.show(this)
                else -> LoadingDialogFragment.dismiss(this)
            }
            when (result) {
                is Result.Success -> navigateToMain()
                is Result.Failure -> showSnackbar(result.errorMessage)
                else -> {}
            }
        })

        // throttleFirst drops taps within one second of an accepted one, so a quick double tap
        // opens the reset screen once. bindToLifecycle ends the subscription with the activity.
        binding.forgotPasswordButton.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .bindToLifecycle(this)
                .subscribe { navigateToPasswordReset() }

        requestStoragePermission()
    }

    override fun onStart() {
        super.onStart()

        val kickedOut = intent.getBooleanExtra("ARG_KICKED_OUT", false)
        // logout runs only when the kicked-out extra is true, and the dialog appears only if
        // logout returns true.
        if (kickedOut && (viewModel.logout())) {
            showKickedOutDialog()
        }
    }

    private fun requestStoragePermission() {
        // The result is one boolean, true only when both storage permissions are granted;
        // otherwise a warning toast is shown.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .bindToLifecycle(this)
                .subscribe { granted ->
                    if (!granted) {
                        showToast("未全部授权，部分功能可能无法正常运行!")
                    }
                }
    }

    private fun styleInputFields() {
        // Each label is a drawable that draws the string's text at the configured size and colour.
        val labels = listOf(R.string.login_username, R.string.login_password).map {
            TextAppearanceDrawable(this).apply {
                setText(getString(it))
                setTextSize(resources.getDimension(R.dimen.edit_text_left_text_size))
                setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.greyish_brown))
            }
        }
        // Give both labels the width of the widest one so the inputs line up.
        val width = labels.map { it.intrinsicWidth }.max()
        labels.forEach { it.setMaxWidth(width) }
        // zip pairs the username field with the username label and the password field with the
        // password label. Each label goes on the left of its field.
        listOf(binding.usernameEditText, binding.passwordEditText).zip(labels).forEach { (view, label) ->
            view.setCompoundDrawablesWithIntrinsicBounds(label, null, null, null)
        }
    }

    private fun showKickedOutDialog() {
        MaterialDialog.Builder(this)
                .title(R.string.kicked_out_alert_title)
                .content(ChatTextFormatter.getKickedOutMessage(this))
                .positiveText(R.string.dialog_ok)
                .show()
    }

    private fun navigateToPasswordReset() {
        val intent = Intent(this, PasswordResetActivity::class.java)
        // The new screen slides in from the right.
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    private fun navigateToMain() {
        // Finishing removes login from the back stack, so Back from the main screen does not come
        // back here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
