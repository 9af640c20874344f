/*
 * A Robolectric test of WebViewActivity: open calls WebViewActivity.start from a plain Activity,
 * then builds the screen from the intent that start fired. The test checks the loaded URL with and
 * without the access token, that the backend serves the page, JavaScript, the progress bar, and
 * that links load in the same view.
 */
package com.ixsalin.Easyke.features.web

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.google.gson.JsonParser
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.login.startedScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Before
    fun setUp() = TestWorld.start()

    private fun open(url: String, needsAuth: Boolean): WebView {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewActivity.start(caller, url, needsAuth)
        return Robolectric.buildActivity(WebViewActivity::class.java, startedScreens(caller).single()).setup().get()
                .findViewById(R.id.webView)
    }

    @Test
    fun showsThePageWithTheAccessTokenAndProgressAndOpensLinksInPlace() {
        TestWorld.signIn("student1", "student1pass")
        val url = TestWorld.backend.baseUrl() + "web/notifications/1"
        // single() expects the sign-in to have made the only token in the backend's tokens map,
        // whose key is the access token.
        val token = JsonParser().parse(TestWorld.backend.dump()).asJsonObject["tokens"].asJsonObject.keySet().single()
        val view = open(url, true)
        val web = shadowOf(view)
        assertEquals("$url?access_token=$token", web.lastLoadedUrl)
        // The stub backend answers /web/ pages before it checks any token and returns notification
        // 1's text.
        assertTrue(URL(web.lastLoadedUrl).readText().contains("Your course schedule was updated."))
        assertTrue(view.settings.javaScriptEnabled)
        val progress = (view.parent as View).findViewById<ProgressBar>(R.id.progressBar)
        // The chrome client is called directly: at 40 the bar shows that value, and at 100 it
        // hides.
        web.webChromeClient.onProgressChanged(view, 40)
        assertEquals(View.VISIBLE to 40, progress.visibility to progress.progress)
        web.webChromeClient.onProgressChanged(view, 100)
        assertEquals(View.INVISIBLE, progress.visibility)
        val link = TestWorld.backend.baseUrl() + "web/notifications/3"
        // A true result means the client handled the link itself, here by loading it into the same
        // view.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, link))
        assertEquals(link, web.lastLoadedUrl)
        // Without needsAuth the URL is loaded unchanged.
        assertEquals(url, shadowOf(open(url, false)).lastLoadedUrl)
    }
}
