/*
 * Robolectric tests for changing the password of the signed-in parent1. fill signs in, types the
 * current and new passwords, and checks that save stays disabled both before any confirmation and
 * while the confirmation is one character short, then types the full confirmation. The tests then
 * check that save succeeds on the backend, that a short new password keeps save disabled, and that
 * a wrong current password is reported in a snackbar. The typing and menu helpers come from
 * ProfileTest's file.
 */
package com.ixsalin.Easyke.features.password

import android.widget.EditText
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.profile.save
import com.ixsalin.Easyke.features.profile.saveItem
import com.ixsalin.Easyke.features.profile.snackbar
import com.ixsalin.Easyke.features.profile.typeAndIdle
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordUpdateActivityTest {
    @Before
    fun setUp() = TestWorld.start()

    private fun fill(current: String, new: String, confirmation: String): PasswordUpdateActivity {
        TestWorld.signIn("parent1", "parent1pass")
        val screen = Robolectric.buildActivity(PasswordUpdateActivity::class.java).setup().get()
        typeAndIdle(screen.findViewById(R.id.currentPasswordEditText), current)
        typeAndIdle(screen.findViewById(R.id.newPasswordEditText), new)
        assertFalse(saveItem(screen).isEnabled)
        // Dropping the last character gives a mismatch, for example "secret7" becomes "secret",
        // which must keep save disabled.
        typeAndIdle(screen.findViewById<EditText>(R.id.newPasswordConfirmationEditText), confirmation.dropLast(1))
        assertFalse(saveItem(screen).isEnabled)
        typeAndIdle(screen.findViewById<EditText>(R.id.newPasswordConfirmationEditText), confirmation)
        return screen
    }

    @Test
    fun savesTheNewPasswordOnTheBackend() {
        val screen = fill("parent1pass", "secret7", "secret7")
        assertTrue(saveItem(screen).isEnabled)
        save(screen)
        assertTrue(TestWorld.idleUntil { screen.isFinishing })
        // The new password appears in the backend dump once the screen has finished.
        assertTrue(TestWorld.backend.dump().contains("\"secret7\""))
    }

    @Test
    fun shortNewPasswordKeepsSaveDisabledAndAWrongCurrentOneIsReported() {
        // "abc12" is five characters and keeps save disabled even when both fields match, while
        // the seven-character "secret7" is accepted.
        assertFalse(saveItem(fill("parent1pass", "abc12", "abc12")).isEnabled)
        val screen = fill("wrong", "secret7", "secret7")
        // The server rejects the wrong current password, so a snackbar shows and the screen stays
        // open.
        save(screen)
        assertTrue(TestWorld.idleUntil { snackbar(screen) != null })
        assertFalse(screen.isFinishing)
    }
}
