/*
 * Signs in as parent1 and syncs users until adminuser-1 is stored locally. It then opens the admin
 * profile screen for admin id 1 and checks the profile text and the action bar's nickname and
 * role.
 */
package com.ixsalin.Easyke.features.adminprofile

import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.syncUsers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdminProfileActivityTest {

    @Test
    fun showsTheAdminsNicknameRoleAndProfile() {
        TestWorld.start()
        syncUsers(TestWorld.signIn("parent1", "parent1pass")!!, "adminuser-1")
        val intent = AdminProfileActivity.callingIntent(RuntimeEnvironment.application, 1)
        val activity = Robolectric.buildActivity(AdminProfileActivity::class.java, intent).setup().get()
        val profile = activity.findViewById<TextView>(R.id.profileTextView)
        // The profile loads asynchronously. This wait's result isn't asserted, because the
        // assertEquals below reports the actual text if it fails.
        TestWorld.idleUntil { profile.text.toString() == "Student development coach." }
        assertEquals("Student development coach.", profile.text.toString())
        assertEquals("Teacher Wang", activity.supportActionBar!!.title)
        assertEquals("学生发展导师", activity.supportActionBar!!.subtitle)
    }
}
