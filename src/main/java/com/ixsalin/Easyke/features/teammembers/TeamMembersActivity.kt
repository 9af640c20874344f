/*
 * Shows the members of one team whose id comes in through the start intent. onCreate injects
 * dependencies, builds the toolbar and a list backed by TeamMembersAdapter, and subscribes to the
 * view model's title and member streams. Only then does it hand the view model the team id.
 * Opening through start and leaving through finish play mirrored slide animations.
 */
package com.ixsalin.Easyke.features.teammembers

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import com.netease.nimlib.sdk.uinfo.UserService
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.ui.adapter.TeamMembersAdapter
import com.ixsalin.Easyke.ui.decoration.SectionBackgroundDecoration
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_team_members.*
import javax.inject.Inject

class TeamMembersActivity : BaseActivity() {

    @Inject lateinit var userService: UserService
    @Inject lateinit var realm: Realm

    /**
     * Built on first access in onCreate. NONE skips synchronisation, which fits because the only
     * reads shown here happen on one thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(TeamMembersViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills userService and realm, which the adapter built below needs.
        appComponent.inject(this)

        setContentView(R.layout.activity_team_members)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = TeamMembersAdapter(userService, realm)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SectionBackgroundDecoration(this))
        recyclerView.adapter = adapter

        // bindToLifecycle disposes each subscription at the matching lifecycle event, so a
        // destroyed activity stops receiving updates.
        viewModel.title
                .bindToLifecycle(this)
                .subscribe { supportActionBar?.title = it }

        viewModel.teamMembers
                .bindToLifecycle(this)
                .subscribe(adapter::setTeamMembers)

        // Starts the team and member queries, whose results arrive through the two subscriptions
        // above.
        viewModel.setTeamId(intent.getStringExtra(ARG_TEAM_ID))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Overridden so every exit, including the home button, slides out to the right, reversing the
     * animation played by start.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    companion object {

        private const val ARG_TEAM_ID = "ARG_TEAM_ID"

        fun start(activity: Activity, teamId: String) {
            val intent = Intent(activity, TeamMembersActivity::class.java)
            intent.putExtra(ARG_TEAM_ID, teamId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
    }
}
