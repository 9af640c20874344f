/*
 * Shows one admin user's profile. The screen is opened with an id extra. onCreate subscribes to
 * the view model's title, subtitle, profile and avatar streams, then passes the id to the view
 * model. All subscriptions are bound to the activity lifecycle. Every way of leaving the screen
 * plays a slide-back transition.
 */
package com.ixsalin.Easyke.features.adminprofile

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import kotlinx.android.synthetic.main.activity_admin_profile.*

import kotlin.LazyThreadSafetyMode

class AdminProfileActivity : BaseActivity() {

    companion object {

        private const val ARG_ADMIN_USER_ID = "ARG_ADMIN_USER_ID"

        /**
         * Builds the intent that opens this screen; onCreate reads the id back under the same key.
         */
        fun callingIntent(context: Context, id: Long) =
                Intent(context, AdminProfileActivity::class.java).apply {
                    putExtra(ARG_ADMIN_USER_ID, id)
                }

    }

    /**
     * NONE locking is enough because the view model is only touched from onCreate on the main
     * thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(AdminProfileViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_profile)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }

        // Each stream is backed by a BehaviorRelay in a retained ViewModel, so a fresh
        // subscription, for example after rotation, gets the latest value immediately.
        with(viewModel) {
            title.bindToLifecycle(this@AdminProfileActivity).subscribe {
                supportActionBar?.title = it.unwrap()
            }
            subtitle.bindToLifecycle(this@AdminProfileActivity).subscribe {
                supportActionBar?.subtitle = it.unwrap()
            }
            // An absent or blank profile shows the empty-profile placeholder instead of an empty
            // text view.
            profile.bindToLifecycle(this@AdminProfileActivity).map {
                val profile = it.unwrap()
                if (profile.isNullOrBlank())
                    getString(R.string.empty_admin_profile)
                else
                    profile
            }.subscribe(profileTextView::setText)
            avatarUrl.bindToLifecycle(this@AdminProfileActivity).subscribe {
                GlideRequestsHelper.with(this@AdminProfileActivity)
                        .load(it.unwrap())
                        .into(avatarImageView)
            }
        }

        // A missing extra yields -1L, which is passed on like any other id.
        val id = intent.getLongExtra(ARG_ADMIN_USER_ID, -1L)
        viewModel.setAdminUserId(id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Overriding finish makes the up button and every other close play the slide-back animation,
     * applied right after super.finish() for this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

}
