/*
 * Robolectric tests for the password-reset screen. They cover opening it from the login screen,
 * email validation, the server's answer for known and unknown emails, and what survives recreation
 * of the screen. submit builds the screen, types the email, runs the main looper so validation can
 * update the button, and clicks submit only when it is enabled. Results are read from dialogs,
 * screen text and the TestWorld backend dump.
 */
package com.ixsalin.Easyke.features.password

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.features.login.latestDialogText
import com.ixsalin.Easyke.features.login.startedScreens
import com.ixsalin.Easyke.features.login.shows
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PasswordResetActivityTest {

    @Before
    fun setUp() = TestWorld.start()

    private fun submit(email: String, intent: Intent? = null): PasswordResetActivity {
        val screen = Robolectric.buildActivity(PasswordResetActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.emailEditText).setText(email)
        // Idling lets the email watcher enable or disable submit before it is checked.
        shadowOf(screen.mainLooper).idle()
        // The click is skipped on a disabled button, so an invalid email sends nothing and the
        // caller can assert the disabled state.
        screen.findViewById<View>(R.id.submitButton).run { if (isEnabled) performClick() }
        return screen
    }

    @Test
    fun theLoginScreenOpensItAndItSendsTheResetMailAndTheDialogClosesIt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.forgotPasswordButton).performClick()
        // single() checks that the forgot-password button started exactly one screen, and its
        // intent is used to build the reset screen.
        val screen = submit("parent1@example.com", startedScreens(login).single())
        assertTrue(TestWorld.idleUntil { latestDialogText() == screen.getString(R.string.password_reset_success_message) })
        // The backend records each reset request by email under password_resets.
        assertTrue(TestWorld.backend.dump().contains("\"password_resets\":[\"parent1@example.com\"]"))
        ShadowDialog.getLatestDialog().dismiss()
        // The screen finishes only once the success dialog is dismissed.
        assertTrue(TestWorld.idleUntil { screen.isFinishing })
    }

    @Test
    fun submitNeedsAValidEmailAndAnUnknownOneShowsTheServerMessage() {
        // An email without a domain suffix keeps submit disabled.
        assertFalse(submit("parent1@example").findViewById<View>(R.id.submitButton).isEnabled)
        val screen = submit("nobody@example.com")
        assertTrue(screen.shows("No account with this email"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aRequestDroppedByRecreatingTheScreenLeavesItReadyToSubmitAgain() {
        val controller = Robolectric.buildActivity(PasswordResetActivity::class.java).setup()
        controller.get().findViewById<EditText>(R.id.emailEditText).setText("parent1@example.com")
        shadowOf(controller.get().mainLooper).idle()
        // The click sends the request, and recreate() follows before any reply is handled.
        controller.get().findViewById<View>(R.id.submitButton).performClick()
        val screen = controller.recreate().get()
        TestWorld.idleUntil(500) { false }
        // After idling, the recreated screen shows its submit button again instead of staying in a
        // sending state.
        assertTrue(screen.findViewById<View>(R.id.submitButton).visibility == View.VISIBLE)
    }
}
