/*
 * Tests LoginActivity against TestWorld's backend and fake IM cloud. It covers the form's enabled
 * state, a login that signs in to both and opens the main screen, and failure messages together
 * with the loading dialog. It also covers the kicked-out start, which alerts once and clears the
 * saved credential. The top-level helpers wait for screen texts, drain started intents and read
 * the showing MaterialDialog.
 */
package com.ixsalin.Easyke.features.login

import com.ixsalin.Easyke.features.texts
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.preference.PreferenceManager
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.main.MainActivity
import com.ixsalin.Easyke.util.TextAppearanceDrawable
import com.netease.nimlib.sdk.NimCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog


/**
 * Polls until any text in the window's view tree contains the given text, and returns false if
 * idleUntil gives up.
 */
fun Activity.shows(text: String) = TestWorld.idleUntil { window.decorView.texts().any { it.contains(text) } }

/** The screens started since the last look (Robolectric's permission request intents left out). */
fun startedScreens(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.component != null }.toList()

/**
 * Null unless the latest dialog is a MaterialDialog that is still showing, so a dismissed alert
 * reads as null.
 */
fun latestDialogText() = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing }?.contentView?.text?.toString()

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() = TestWorld.start()

    private fun fill(login: Activity, username: String, password: String) {
        login.findViewById<EditText>(R.id.usernameEditText).setText(username)
        login.findViewById<EditText>(R.id.passwordEditText).setText(password)
        // Idling the main looper lets work posted by the text changes run, such as updating the
        // login button.
        shadowOf(login.mainLooper).idle()
    }

    @Test
    fun logsInThroughTheBackendAndImAndOpensTheMainScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(shadowOf(login).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        val username = login.findViewById<EditText>(R.id.usernameEditText)
        assertTrue((username.compoundDrawables[0] as TextAppearanceDrawable).intrinsicWidth > 0)
        val button = login.findViewById<Button>(R.id.loginButton)
        // Disabled while both fields are empty.
        assertFalse(button.isEnabled)
        val password = login.findViewById<EditText>(R.id.passwordEditText)
        login.findViewById<View>(R.id.rememberMeCheckBox).performClick()
        shadowOf(login.mainLooper).idle()
        // After that click, the password field no longer masks its text.
        assertFalse(password.transformationMethod is PasswordTransformationMethod)
        fill(login, "parent1", "parent1pass")
        assertTrue(button.isEnabled)
        button.performClick()
        var started = emptyList<Intent>()
        // The lambda keeps the last drained list, because startedScreens empties the queue on each
        // call.
        TestWorld.idleUntil { startedScreens(login).also { started = it }.isNotEmpty() }
        assertEquals(MainActivity::class.java.name, started.single().component!!.className)
        assertTrue(login.isFinishing)
        assertEquals("parent-1", NimCloud.currentAccount())
        // The credential is saved in the default shared preferences.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(login).getString("app_user_credential", null))
    }

    @Test
    fun showsTheServerMessageOnAWrongPasswordAndTheErrorWhenTheServerIsUnreachable() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val attached = mutableListOf<String?>()
        // Records the tag of every fragment attached, so a loading dialog that came and went can
        // still be detected.
        login.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { attached += f.tag }
        }, false)
        fill(login, "parent1", "wrong")
        login.findViewById<View>(R.id.loginButton).performClick()
        assertTrue(login.shows("Wrong username or password"))
        assertTrue(attached.contains("LoadingDialogFragment"))
        // The loading dialog was attached during the request and is gone once the answer has
        // arrived.
        assertNull(login.supportFragmentManager.findFragmentByTag("LoadingDialogFragment"))
        assertNull(NimCloud.currentAccount())
        // Stopping the backend makes the next attempt fail without a server reply, so the generic
        // error is shown instead.
        TestWorld.backend.stop()
        login.findViewById<View>(R.id.loginButton).performClick()
        assertTrue(login.shows("unknown error"))
        assertTrue(startedScreens(login).isEmpty())
    }

    @Test
    fun kickedOutLogsOutAndTellsTheOtherClientOnce() {
        TestWorld.signIn("parent1", "parent1pass")
        NimCloud.kickOut(2)
        val app = RuntimeEnvironment.application
        // Built but not set up; it serves only as the caller of start.
        val main = Robolectric.buildActivity(Activity::class.java).get()
        LoginActivity.start(main, kickedOut = true)
        val controller = Robolectric.buildActivity(LoginActivity::class.java, startedScreens(main).single()).setup()
        // The expected text is the kicked-out message formatted with the other client's name.
        assertEquals(app.getString(R.string.kicked_out_alert_message, "iOS"), latestDialogText())
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("app_user_credential", null))
        ShadowDialog.getLatestDialog().dismiss()
        // Stopping and starting again must not show the alert a second time.
        controller.stop().start()
        assertNull(latestDialogText())
    }
}
