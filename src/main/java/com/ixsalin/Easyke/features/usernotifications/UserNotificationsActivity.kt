/*
 * Hosts a UserNotificationsFragment for the user id carried in the launching Intent. It installs
 * the toolbar as the action bar with an up button and plays a slide-out animation when closing.
 * callingIntent builds the Intent that onCreate needs; launching without the extra makes onCreate
 * throw.
 */
package com.ixsalin.Easyke.features.usernotifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity

class UserNotificationsActivity : BaseActivity() {
    private var toolbarInitialized: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_notifications)

        // This check is needed because getLongExtra below falls back to -1 and cannot tell a
        // missing id from a real one.
        if (!intent.hasExtra(INTENT_USER_ID)) throw IllegalStateException("No user id is provided")

        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate in the container.
        if (savedInstanceState == null) {
            val fragment = UserNotificationsFragment.newInstance(userId = intent.getLongExtra(INTENT_USER_ID, -1))
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit()
        }
    }

    /**
     * The fragment's layout holds the toolbar, so it is looked up here, after fragments have
     * resumed and their views exist. The flag limits setup to once per Activity instance.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        if (!toolbarInitialized) {
            toolbarInitialized = true
            findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
                setSupportActionBar(toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes this screen instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every finish, including the one from the up button, plays the reverse slide.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    companion object {
        private const val INTENT_USER_ID = "user_id"

        fun callingIntent(context: Context, userId: Long): Intent {
            return Intent(context, UserNotificationsActivity::class.java)
                    .putExtra(INTENT_USER_ID, userId)
        }
    }
}
