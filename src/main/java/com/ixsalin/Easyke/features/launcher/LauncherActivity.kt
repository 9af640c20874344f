/*
 * Sends the user on to the login screen or the main screen, depending on whether the session
 * manager holds an app user. On the first launch in the process it shows the launcher layout and
 * routes one second later from onResume. On later launches it routes at once from onCreate. The
 * process-wide firstLaunch flag and the per-instance layoutShown flag choose the path and whether
 * finish fades. AVChatKit is told the main task is launching while this activity is alive.
 */
package com.ixsalin.Easyke.features.launcher

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.netease.nim.avchatkit.AVChatKit
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.features.main.MainActivity
import timber.log.Timber
import javax.inject.Inject

class LauncherActivity : BaseActivity() {
    private var layoutShown = false

    @Inject lateinit var userManager: SessionManager

    companion object {
        private var firstLaunch = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent
                .inject(this)
        AVChatKit.setMainTaskLaunching(true)

        // A restored instance gets an empty intent, so stale extras are never forwarded to the
        // main screen.
        if (savedInstanceState != null) {
            setIntent(Intent())
        }

        if (firstLaunch) {
            layoutShown = true
            setContentView(R.layout.activity_launcher)
        } else {
            routeByLoginState()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (isFinishing) {
            Timber.d("Launcher activity is finishing")
            return
        }

        setIntent(intent)
        // Only an instance that skipped the launcher layout re-routes here; the layout path leaves
        // routing to the delayed runnable posted in onResume.
        if (!layoutShown) {
            routeByLoginState()
        }
    }

    override fun onResume() {
        super.onResume()

        if (firstLaunch) {
            firstLaunch = false

            val launch = Runnable { routeByLoginState() }
            if (layoutShown) {
                // With the layout showing, routing waits one second so the launcher screen stays
                // visible.
                Handler().postDelayed(launch, 1000)
            } else {
                launch.run()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Dropping everything saved means a recreated instance restores no state.
        outState?.clear()
    }

    override fun finish() {
        super.finish()

        if (layoutShown) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AVChatKit.setMainTaskLaunching(false)
    }

    private fun routeByLoginState() {
        Timber.d("onIntent")
        if (userManager.appUser == null) {
            navigateToLogin()
        } else {
            navigateToMain()
        }
    }

    private fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val data = getIntent()
        // The launcher intent's extras are passed on to the main screen.
        if (data != null) intent.putExtras(data)
        startActivity(intent)
        finish()
    }
}
