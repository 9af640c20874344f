/*
 * Robolectric tests of the team member screen opened with an ARG_TEAM_ID extra, whose title shows
 * the team name with its member count and whose list shows each member's nickname. The second test
 * starts the screen before the team exists, then creates the team and recreates the activity,
 * expecting the new screen to load it.
 */
package com.ixsalin.Easyke.features.teammembers

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.allText
import com.ixsalin.Easyke.features.rows
import com.netease.nimlib.sdk.NimCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeamMembersActivityTest {

    @Test
    fun showsTheTeamNameWithItsSizeAndEachMembersNickname() {
        TestWorld.start()
        TestWorld.signIn("admin1", "admin1pass")
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1", "user-1")
        val intent = Intent(RuntimeEnvironment.application, TeamMembersActivity::class.java).putExtra("ARG_TEAM_ID", "team-1")
        val activity = Robolectric.buildActivity(TeamMembersActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // idleUntil's result is not asserted here; the two assertions below fail instead if the
        // rows never come.
        TestWorld.idleUntil { list.rows().size == 3 }
        assertEquals("Zhang family (3)", activity.supportActionBar!!.title)
        // No team nicknames are set in this test, yet the list expects these names in the order
        // the members were given.
        assertEquals(listOf("Teacher Wang", "Zhang's mother", "Xiao Zhang"), list.rows().map { it.allText() })
    }

    @Test
    fun aFailedLookupStillLoadsTheTeamWhenTheRecreatedScreenSetsItsIdAgain() {
        TestWorld.start()
        TestWorld.signIn("admin1", "admin1pass")
        val intent = Intent(RuntimeEnvironment.application, TeamMembersActivity::class.java).putExtra("ARG_TEAM_ID", "team-1")
        val controller = Robolectric.buildActivity(TeamMembersActivity::class.java, intent).setup()
        // The condition never holds, so the first lookup runs, and fails, while team-1 does not
        // exist yet.
        TestWorld.idleUntil(300) { false }
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1", "user-1")
        val activity = controller.recreate().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestWorld.idleUntil { list.rows().size == 3 })
        assertEquals("Zhang family (3)", activity.supportActionBar!!.title)
    }
}
