/*
 * Exercises the admin ratings screen for admin1: the rating list with its summary of average,
 * count and per-star bars, and loading further pages as the list is scrolled. Each test starts a
 * fresh TestWorld and signs in before opening the activity.
 */
package com.ixsalin.Easyke.features.adminratings

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.allText
import com.ixsalin.Easyke.features.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminRatingsActivityTest {

    @Before
    fun setUp() {
        TestWorld.start()
        TestWorld.signIn("admin1", "admin1pass")
    }

    private fun open() = Robolectric.buildActivity(AdminRatingsActivity::class.java).setup().get()

    @Test
    fun showsTheRatingsWithTheAdminsAverageCountAndBars() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // With a single rating the adapter still holds two items, and the rating is read from
        // rows[1], not rows[0].
        TestWorld.idleUntil { list.adapter!!.itemCount == 2 }
        val rows = list.rows().map { it.allText() }
        assertTrue(rows[1], rows[1].contains("Zhang's mother") && rows[1].contains("Very helpful."))
        assertEquals("5.0", activity.findViewById<TextView>(R.id.averageRatingTextView).text.toString())
        assertEquals(activity.getString(R.string.admin_ratings_count, 1), activity.findViewById<TextView>(R.id.numberOfRatingsTextView).text.toString())
        // One 5-star rating out of one gives 100 on the fifth bar and 0 on the others, so each bar
        // shows that star's share of the ratings as a percentage.
        assertEquals(listOf(0, 0, 0, 0, 100), listOf(R.id.ratingProgressBar1, R.id.ratingProgressBar2, R.id.ratingProgressBar3,
                R.id.ratingProgressBar4, R.id.ratingProgressBar5).map { activity.findViewById<ProgressBar>(it).progress })
    }

    @Test
    fun loadsTheNextPageAtTheBottom() {
        // Adds 25 more ratings for admin 1, each with a created_at one second apart, so there are
        // more than fit on the first page.
        TestWorld.backend.seed("{\"ratings\":[" + (1..25).joinToString(",") {
            "{\"admin_user_id\":1,\"parent_id\":1,\"team_id\":\"team-1\",\"rating\":4,\"created_at\":${1600000000 + it}}"
        } + "]}")
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // 20 items is the adapter's size after the first page; 27 below is its size once the
        // remaining ratings are paged in.
        TestWorld.idleUntil { list.adapter!!.itemCount == 20 }
        // A 600 by 400 area leaves rows below the bottom edge. Each poll scrolls 40 pixels further
        // until the end is reached and the next page loads.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 400)
        TestWorld.idleUntil { list.scrollBy(0, 40); list.adapter!!.itemCount == 27 }
        assertEquals(27, list.adapter!!.itemCount)
    }
}
