package com.ixsalin.Easyke

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.content.FileProvider
import android.widget.EditText
import com.google.gson.JsonParser
import com.ixsalin.Easyke.features.launcher.LauncherActivity
import com.ixsalin.Easyke.features.login.LoginActivity
import com.netease.nimlib.sdk.NimCloud
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * What a run of the app needs around it here: the REST backend stand-in started from its seed, the
 * app pointed at it (easyke.base_url), and the IM stand-in knowing the seed's accounts.
 */
object TestWorld {
    lateinit var backend: BackendServer

    fun start() {
        if (::backend.isInitialized) backend.stop()
        val seed = BackendServer.readSeed(null)
        backend = BackendServer.start(0).seed(seed)
        backend.im = BackendServer.ImSender { from, teamId, json -> NimCloud.deliverCustom(from, SessionTypeEnum.Team, teamId, json) }
        System.setProperty("easyke.base_url", backend.baseUrl())
        NimCloud.reset()
        // A new process: the launcher's first launch again, and FileProvider's roots (cached
        // statically from the first test's data directory) found anew.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        LauncherActivity::class.java.getDeclaredField("firstLaunch").apply { isAccessible = true }.setBoolean(null, true)
        JsonParser().parse(seed).asJsonObject["accounts"].asJsonArray.map { it.asJsonObject }.forEach {
            NimCloud.addAccount("${it["type"].asString.toLowerCase()}-${it["id"].asLong}",
                it["im_token"].asString, it["nickname"].asString, null)
        }
    }

    /** Runs the main looper until [done] holds, letting background work (HTTP, IM) post back. */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Logs in through the login screen and returns the intent it starts (MainActivity's). */
    fun signIn(username: String, password: String): Intent? {
        val login: Activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.usernameEditText).setText(username)
        login.findViewById<EditText>(R.id.passwordEditText).setText(password)
        idleUntil { login.findViewById<android.view.View>(R.id.loginButton).isEnabled }
        login.findViewById<android.view.View>(R.id.loginButton).performClick()
        var started: Intent? = null
        idleUntil { shadowOf(login).nextStartedActivity?.takeIf { it.component != null }?.also { started = it } != null }
        return started
    }
}
