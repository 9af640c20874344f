package com.ixsalin.Easyke.features.conversation

import android.app.Activity
import android.content.Intent
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.ui.image.ImageLoader
import io.realm.Realm
import javax.inject.Inject

/**
 * The chat screen. For now only its entry point and the fields ConversationActivityInjector sets.
 */
class ConversationActivity : BaseActivity() {

    @Inject lateinit var realm: Realm
    @Inject lateinit var teamNotificationFormatter: ImageLoader
    @Inject lateinit var userManager: SessionManager
    @Inject lateinit var userService: UserService
    @Inject lateinit var msgService: MsgService
    @Inject lateinit var teamService: TeamService

    companion object {

        private const val ARG_SESSION = "ARG_SESSION"

        fun start(activity: Activity, session: Session) {
            val intent = Intent(activity, ConversationActivity::class.java)
            intent.putExtra(ARG_SESSION, session)
            activity.startActivity(intent)
        }
    }
}
