/*
 * Dagger component in the singleton scope, built from AppModule. Each inject method fills the
 * @Inject fields of the given type, App among them. Scoped singletons live as long as the
 * component, which App holds for the whole process.
 */
package com.ixsalin.Easyke

import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.BaseFragment
import com.ixsalin.Easyke.features.conversation.ConversationActivity
import com.ixsalin.Easyke.features.launcher.LauncherActivity
import com.ixsalin.Easyke.features.main.MainActivity
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesActivity
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesFragment
import com.ixsalin.Easyke.features.search.SearchFragment
import com.ixsalin.Easyke.features.sessiongroups.SessionGroupsFragment
import com.ixsalin.Easyke.features.teammembers.TeamMembersActivity
import com.ixsalin.Easyke.features.web.WebViewActivity
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(AppModule::class))
interface AppComponent {
    fun inject(application: App)
    fun inject(baseActivity: BaseActivity)
    fun inject(baseFragment: BaseFragment)
    fun inject(launcherActivity: LauncherActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(searchFragment: SearchFragment)
    fun inject(conversationActivity: ConversationActivity)
    fun inject(sessionGroupsFragment: SessionGroupsFragment)
    fun inject(webViewActivity: WebViewActivity)
    fun inject(teamMembersActivity: TeamMembersActivity)
    fun inject(parentUpdatesActivity: ParentUpdatesActivity)
    fun inject(parentUpdatesFragment: ParentUpdatesFragment)
}
