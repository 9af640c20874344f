/*
 * Hosts ParentUpdatesFragment for the parent whose id arrives in the "parent_id" extra. Admin
 * users who pass isSDC get a compose action that opens the composer for that parent. A successful
 * result hands the new update to the fragment. The activity slides in and out with paired
 * animations.
 */
package com.ixsalin.Easyke.features.parentupdates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.ParentUpdate
import javax.inject.Inject

class ParentUpdatesActivity : BaseActivity() {

    /**
     * Read only when building the options menu, to decide whether the compose action appears.
     */
    @Inject lateinit var userManager: SessionManager

    /**
     * Ensures the toolbar is set as the action bar only once, even though onResumeFragments runs
     * on every resume.
     */
    private var toolbarInitialized = false

    companion object {
        /**
         * Builds the only extra that onCreate requires; without it, the activity fails on start.
         */
        fun callingIntent(context: Context, parentId: Long): Intent {
            return Intent(context, ParentUpdatesActivity::class.java).apply {
                putExtra("parent_id", parentId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_updates)
        // Injection has to happen before the options menu is built, because onCreateOptionsMenu
        // reads userManager.
        appComponent.inject(this)

        // Fails immediately instead of showing updates for a missing parent.
        if (!intent.hasExtra("parent_id")) {
            throw IllegalStateException("No parent id is provided")
        }

        // On recreation, the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ParentUpdatesFragment.newInstance(intent.getLongExtra("parent_id", -1))
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        if (!toolbarInitialized) {
            toolbarInitialized = true
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A non-admin account, a null account or isSDC() returning false all fall through to the
        // default menu, which has no compose item.
        return if ((userManager.account as? AdminUser)?.isSDC() == true) {
            menuInflater.inflate(R.menu.menu_parent_updates, menu)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            R.id.compose_update -> {
                // 2224: request code for composing an update
                startActivityForResult(ParentUpdateComposeActivity.callingIntent(this, intent.getLongExtra("parent_id", -1)),
                                       2224)
                // Matches the reverse animation used in finish.
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 2224
                && resultCode == Activity.RESULT_OK
                && data != null) {

            // A result without the update extra is ignored.
            data.getParcelableExtra<ParentUpdate>(ParentUpdateComposeActivity.EXTRA_PARENT_UPDATE)?.let {

                // Only the most recently added fragment is checked. If it is not a
                // ParentUpdatesFragment, the new update is dropped.
                supportFragmentManager.fragments.lastOrNull()?.let { fragment ->
                    if (fragment is ParentUpdatesFragment) {
                        fragment.updateParentUpdate(it)
                    }
                }
            }
        }
    }

    /**
     * Called both by the home button and by the system back path, so every exit plays the slide
     * back to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
