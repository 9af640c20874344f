/*
 * Shows a web page in a WebView, taking the URL and an auth flag from intent extras that the
 * companion start method puts in. onCreate inflates the layout, injects the session manager, sets
 * up the WebView and its two clients, then loads the URL, adding the session's access token as a
 * query parameter when the flag is set. The chrome client drives the progress bar from load
 * progress, and every link is loaded back into the same WebView. The clients are detached in
 * onDestroy, and start and finish play opposite slide animations.
 */
package com.ixsalin.Easyke.features.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.appComponent
import kotlinx.android.synthetic.main.activity_web_view.*
import timber.log.Timber
import javax.inject.Inject

class WebViewActivity : BaseActivity() {
    @Inject lateinit var userManager: SessionManager

    /**
     * Read from the launch intent on first use; a missing extra means false. NONE mode does no
     * locking.
     */
    private val needsAuth by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("ARG_NEEDS_AUTH", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        appComponent.inject(this)

        // Draw the scrollbar over the content at the view's edge
        webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY

        // Set WebView settings
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true

        // Set WebChromeClient
        webView.webChromeClient = object : WebChromeClient() {

            /* Manages the state of ProgressBar, based on the Progress of loading a webPage */
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100 && progressBar.visibility != View.INVISIBLE) {
                    // Hide the Progress Bar
                    progressBar.visibility = View.INVISIBLE
                } else if (progressBar.visibility != View.VISIBLE) {
                    // Show the Progress Bar
                    progressBar.visibility = View.VISIBLE
                }

                progressBar.progress = newProgress /* update progress */

                // Show the ProgressBar if not already visible
                if (newProgress < 100 && progressBar.visibility == View.INVISIBLE) {
                    progressBar.visibility = View.VISIBLE
                }

                progressBar.progress = newProgress /* update progress */

                // Hide the ProgressBar on completion
                if (newProgress == 100) {
                    progressBar.visibility = View.INVISIBLE
                }
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                // Forward console messages to the logger
                Timber.d(consoleMessage.message())
                // Returning true marks the message as handled once it has been logged.
                return true
            }
        }

        // Set WebViewClient
        webView.webViewClient = object : WebViewClient() {
            // Loading the URL here and returning true keeps every navigation in this view. These
            // later loads do not get the access token.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }

        // Nothing loads when the URL extra is absent.
        intent?.getStringExtra("ARG_URL")?.also { url -> webView.loadUrl(appendAccessToken(url)) }
    }

    override fun onDestroy() {
        // Detach the WebView's clients
        webView.webChromeClient = null
        // The anonymous clients capture this activity, so they are cleared before the base
        // teardown.
        webView.webViewClient = null

        super.onDestroy()
    }

    /**
     * With a token, "h/p?a=1" becomes "h/p?a=1&access_token=T", and "h/p" becomes
     * "h/p?access_token=T". Otherwise the URL comes back unchanged.
     */
    private fun appendAccessToken(url: String?): String? {
        return if (needsAuth && userManager.accessToken != null) {
            "$url${if (url?.contains('?') == true) '&' else '?'}access_token=${userManager.accessToken!!.tokenString}"
        } else {
            url
        }
    }

    override fun finish() {
        super.finish()
        // Plays the reverse of the slide used in start.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    companion object {
        fun start(activity: Activity, url: String, needsAuth: Boolean = false) {
            with(Intent(activity, WebViewActivity::class.java)) {
                // These keys must match the ones read in onCreate and by needsAuth.
                putExtra("ARG_URL", url)
                putExtra("ARG_NEEDS_AUTH", needsAuth)
                activity.startActivity(this)
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }
        }
    }
}
