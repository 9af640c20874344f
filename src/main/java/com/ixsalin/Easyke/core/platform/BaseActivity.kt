/*
 * Base for the app's activities. onCreate injects dependencies, so viewModelFactory is usable from
 * then on in subclasses. It then sets up a translucent status bar with light styling or a colored
 * fallback. Snackbar and toast helpers are also provided.
 */
package com.ixsalin.Easyke.core.platform

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Toast
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.core.viewmodel.ViewModelFactory
import com.ixsalin.Easyke.util.StatusBarUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import javax.inject.Inject

abstract class BaseActivity : RxAppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subclasses must call super.onCreate before touching viewModelFactory.
        appComponent.inject(this)

        StatusBarUtils.setFitsSystemWindows(this, true)
        StatusBarUtils.setTranslucentStatus(this)
        // Without light status bar support, fall back to a translucent dark status bar
        if (shouldTintStatusBar() && !StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360)
        }
    }

    /**
     * A null message falls back to unknown_error. Returns null and shows nothing when the content
     * view is not found.
     */
    fun showSnackbar(message: String?): Unit? {
        val view = window.decorView.findViewById<View?>(android.R.id.content)
        return view?.let {
            Snackbar.make(it, message ?: getString(R.string.unknown_error), Snackbar.LENGTH_LONG)
                    .show()
        }
    }

    fun showToast(message: String) {
        // Shown through the application context rather than the activity.
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Takes a string resource id and lasts LENGTH_LONG, like the String overload.
     */
    fun showToast(@StringRes messageId: Int) {
        Toast.makeText(applicationContext, messageId, Toast.LENGTH_LONG).show()
    }

    /**
     * Subclasses return false to skip the light status bar and its color fallback; the translucent
     * status set above still applies.
     */
    open fun shouldTintStatusBar() = true

    open fun requiresLogin() = true
}
