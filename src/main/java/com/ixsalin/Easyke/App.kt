/*
 * Application entry point that prepares the process: on start it installs leak detection, Realm,
 * the Dagger graph and the NIM messaging SDK, in that order. The lazily built Dagger component
 * injects the session manager. Whether NIM starts already logged in depends on the user stored in
 * that session manager. Crash reporting, activity logging, push handlers, audio/video chat setup
 * and the login-sync observer are set up only in the main process. The companion gives any Context
 * access to this instance and its component.
 */
package com.ixsalin.Easyke

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.support.multidex.MultiDex
import android.support.v4.content.ContextCompat
import com.crashlytics.android.Crashlytics
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nim.avchatkit.model.ITeamDataProvider
import com.netease.nim.avchatkit.model.IUserInfoProvider
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.nimlib.sdk.util.NIMUtil
import com.ixsalin.Easyke.core.CustomAttachmentParser
import com.ixsalin.Easyke.core.NimUserInfoProvider
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.features.launcher.LauncherActivity
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.mixpush.NimMixPushHandler
import com.ixsalin.Easyke.util.ActivityLifecycleLogger
import com.ixsalin.Easyke.util.LoginSyncObserver
import com.ixsalin.Easyke.util.UserInfoCache
import com.squareup.leakcanary.LeakCanary
import io.fabric.sdk.android.Fabric
import io.realm.Realm
import javax.inject.Inject

class App : Application() {
    @Inject lateinit var userManager: SessionManager

    /**
     * Built on first access, which onCreate triggers through inject, and reused afterwards; the
     * NONE mode puts no lock around that first build.
     */
    val component: AppComponent by lazy(LazyThreadSafetyMode.NONE){
        DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }

    override fun onCreate() {
        super.onCreate()

        val context: Context = this

        // Make sure memory leak canary is properly initialized and the application is
        // registered for leak canary.
        if (LeakCanary.isInAnalyzerProcess(context)) {
            // Returning here skips Realm, injection and NIM setup entirely in the leak analyzer's
            // process.
            return
        }
        LeakCanary.install(this)

        // Set up Realm database.
        Realm.init(context)

        // Set up the main component.
        this.component.inject(this)

        // Set up and initialize Yunxin (NIM) SDK.
        this.initNimSdk()

        // Everything below is skipped in secondary processes, but initNimSdk above still
        // initializes NIM in them.
        if (NIMUtil.isMainProcess(context)) {
            // Crash reports are sent only for the release build type.
            if (BuildConfig.BUILD_TYPE == "release") {
                Fabric.with(context, Crashlytics())
            }

            // One logger instance receives both configuration/memory callbacks and activity
            // lifecycle callbacks.
            ActivityLifecycleLogger().let {
                this.registerComponentCallbacks(it)
                this.registerActivityLifecycleCallbacks(it)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here, before onCreate runs, so the rest of start-up can load classes from
        // secondary dex files.
        MultiDex.install(this)
    }

    /**
     * Configures and starts the NIM SDK in every process that reaches it, then registers push,
     * attachment and login-sync handlers in the main process only. Must run after component
     * injection, because it reads userManager, a lateinit field that throws if still unset.
     */
    private fun initNimSdk() {
        val sdkOptions = SDKOptions()
        sdkOptions.sessionReadAck = true
        sdkOptions.enableTeamMsgAck = true
        sdkOptions.asyncInitSDK = true
        sdkOptions.statusBarNotificationConfig = StatusBarNotificationConfig().apply {
            // Tapping a message notification opens LauncherActivity; notifications are folded and
            // the LED blinks green, on for 1000 ms and off for 1500 ms.
            this.notificationEntrance = LauncherActivity::class.java
            this.notificationSmallIconId = R.drawable.jpush_notification_icon
            this.notificationColor = ContextCompat.getColor(this@App, R.color.accent)
            this.notificationFolded = true
            this.ledARGB = Color.GREEN
            this.ledOnMs = 1000
            this.ledOffMs = 1500
            this.showBadge = true
        }
        sdkOptions.mixPushConfig = MixPushConfig().apply {
            // The app id and key come from string resources; the certificate names below are fixed
            // strings passed as they are.
            this.xmAppId = this@App.getString(R.string.xm_app_id)
            this.xmAppKey = this@App.getString(R.string.xm_app_key)
            this.xmCertificateName = "MiProd"
            this.hwCertificateName = "HWProd"
            this.fcmCertificateName = "FCM"
        }
        sdkOptions.userInfoProvider = NimUserInfoProvider(this@App)

        // Prepare if the user is already logged in.
        val loginInfo = userManager.appUser?.let {
            // With no stored user loginInfo stays null, so the SDK starts without automatic login;
            // otherwise it reuses the saved account id and token.
            LoginInfo(it.accId, it.token)
        }

        // Initialize Yunxin SDK.
        NIMClient.init(this@App, loginInfo, sdkOptions)

        // SDK has been initialized and now we set up push notification (only if it's the main process).
        if (NIMUtil.isMainProcess(this@App)) {
            // If it's a main process, also initialize AvChatKit.
            this.initAvChatKit()

            NIMPushClient.registerMixPushMessageHandler(NimMixPushHandler(this@App))
            NIMSDK.getMsgService().registerCustomAttachmentParser(CustomAttachmentParser())
            LoginSyncObserver.register()
        }
    }

    /**
     * Sets up the audio/video chat kit with a logout hook, the application context, and providers
     * for user and team display names.
     */
    private fun initAvChatKit() {
        val options = object : AVChatOptions() {
            // Clears the local session first, then signs out of NIM, opens the login screen, and
            // closes the calling screen if it is an Activity.
            override fun logout(context: Context) {
                userManager.logout()
                NIMSDK.getAuthService().logout()
                LoginActivity.start(context, false)

                if (context is Activity) {
                    context.finish()
                }
            }
        }.apply {
            this.entranceActivity = LauncherActivity::class.java
            this.notificationIconRes = R.drawable.jpush_notification_icon
        }

        AVChatKit.init(options)
        AVChatKit.setContext(this@App)
        AVChatKit.setUserInfoProvider(object : IUserInfoProvider() {
            // A null account yields null; otherwise user info and names come from UserInfoCache,
            // which may itself return null.
            override fun getUserInfo(account: String?): UserInfo? = if (account != null) {
                UserInfoCache.getUserInfo(account)
            } else {
                null
            }

            override fun getUserDisplayName(account: String?): String? = if (account != null) {
                UserInfoCache.getUserInfo(account)?.name
            } else {
                null
            }
        })
        AVChatKit.setTeamDataProvider(object : ITeamDataProvider {
            override fun getDisplayNameWithoutMe(teamId: String, account: String?): String? =
                    if (account != null) {
                        // Uses the member's team nickname from a blocking team-member query; the
                        // result is null if the member or the nickname is missing.
                        NIMSDK.getTeamService().queryTeamMemberBlock(teamId, account)?.teamNick
                    } else {
                        null
                    }

            override fun getTeamMemberDisplayName(teamId: String, account: String?): String? =
                    if (account == userManager.account?.accId) "我" else this.getDisplayNameWithoutMe(teamId, account)
        })
    }

    companion object {
        /**
         * Casts the application context, so it throws ClassCastException if the running
         * application is not App.
         */
        fun from(context: Context) = context.applicationContext as App
    }
}
