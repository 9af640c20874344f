/*
 * Checks where LauncherActivity routes. With no saved app user it starts LoginActivity, and with
 * one it starts MainActivity carrying the launch intent's extras. Both tests advance the main
 * looper's clock by a second because the launcher starts nothing right away.
 */
package com.ixsalin.Easyke.features.launcher

import android.os.Looper
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @Before
    fun setUp() = TestWorld.start()

    @Test
    fun routesToLoginWhenNoAppUserIsSaved() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Nothing has started before the main looper's clock moves on.
        assertNull(shadowOf(launcher).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(LoginActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun routesToMainWithTheLaunchExtrasWhenAnAppUserIsSaved() {
        // signIn saves an app user and returns an intent aimed at the main screen.
        assertEquals(MainActivity::class.java.name, TestWorld.signIn("parent1", "parent1pass")!!.component!!.className)
        val intent = android.content.Intent().putExtra("push", "payload")
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val main = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Extras from the launch intent are passed on to the main screen.
        assertEquals("payload", main.getStringExtra("push"))
    }
}
