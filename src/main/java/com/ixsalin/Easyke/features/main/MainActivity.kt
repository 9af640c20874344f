/*
 * Hosts a three-tab home screen whose middle tab depends on the signed-in user's account type. A
 * ViewPager and a bottom navigation menu share tab indices so each follows the other. From
 * creation until destruction the activity watches the IM SDK's online status, and it opens a
 * conversation whenever the launching intent or a later one carries a push notification.
 */
package com.ixsalin.Easyke.features.main

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.platform.UserSyncController
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.databinding.ActivityMainBinding
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationsFragment
import com.ixsalin.Easyke.features.conversation.ConversationActivity
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesFragment
import com.ixsalin.Easyke.features.profile.ProfileSettingsFragment
import com.ixsalin.Easyke.features.sessiongroups.SessionGroupsFragment
import com.ixsalin.Easyke.features.usernotifications.UserNotificationsFragment
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.util.PushIntentParser
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.constant.StatusCode
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import javax.inject.Inject

/**
 * The tabs: the dashboard, the account type's own list, and the profile. A push's forwarded extras
 * open its conversation.
 */
class MainActivity : BaseActivity() {
    @Inject lateinit var userManager: SessionManager
    @Inject lateinit var msgServiceObserver: MsgServiceObserve
    @Inject lateinit var msgService: MsgService
    @Inject lateinit var authServiceObserver: AuthServiceObserver
    @Inject lateinit var targetUserManager: UserSyncController

    /**
     * Title and icon are resource ids, and create builds the page's fragment whenever the pager
     * adapter asks for one.
     */
    private class Tab(val title: Int, val icon: Int, val create: () -> Fragment)

    /**
     * The first access inflates the layout and sets it as the content view, so it must come after
     * super.onCreate; the NONE mode relies on main-thread use only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main) }

    // Logged in elsewhere: back to the login screen, which tells why.
    private val onlineStatusObserver = Observer<StatusCode> {
        if (it == StatusCode.KICKOUT) {
            LoginActivity.start(this, kickedOut = true)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the tab list, which reads userManager.
        appComponent.inject(this)

        val tabs = listOf(
            Tab(R.string.main_tab_sessions, R.drawable.ic_message) { SessionGroupsFragment() },
            when (userManager.appUser!!.accountIdentifier.accountType) {
                AccountType.ADMIN_USER -> Tab(R.string.main_tab_notifications, R.drawable.ic_bell_s) { AdminNotificationsFragment() }
                AccountType.PARENT -> Tab(R.string.main_tab_parent_updates, R.drawable.ic_file) { ParentUpdatesFragment.newInstance() }
                AccountType.USER -> Tab(R.string.main_tab_notifications, R.drawable.ic_bell_s) { UserNotificationsFragment.newInstance() }
            },
            Tab(R.string.main_tab_profile, R.drawable.ic_avatar_user) { ProfileSettingsFragment() }
        )

        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = tabs[position].create()
            override fun getCount() = tabs.size
        }
        // Each menu item's id and order are its tab index, so the selection listener can use
        // itemId directly as the pager position, and onPageSelected maps back the same way.
        tabs.forEachIndexed { i, tab -> binding.bottomNavigation.menu.add(0, i, i, tab.title).setIcon(tab.icon) }
        binding.bottomNavigation.setOnNavigationItemSelectedListener {
            binding.viewPager.currentItem = it.itemId
            true
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.bottomNavigation.selectedItemId = position
            }
        })

        // Registered with true here and removed with false in onDestroy, so the SDK stops calling
        // back into a destroyed activity.
        authServiceObserver.observeOnlineStatus(onlineStatusObserver, true)

        // A recreated activity has already opened the pushed conversation.
        if (savedInstanceState == null) openPushedSession(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in line with the newest push.
        setIntent(intent)
        openPushedSession(intent)
    }

    override fun onDestroy() {
        authServiceObserver.observeOnlineStatus(onlineStatusObserver, false)
        super.onDestroy()
    }

    private fun openPushedSession(intent: Intent) {
        // A null parse result, as for an ordinary launch, opens nothing; otherwise the pair is
        // split into session id and type.
        PushIntentParser.parseNotificationIntent(intent)?.let { (id, type) ->
            ConversationActivity.start(this, Session(id, type))
        }
    }
}
