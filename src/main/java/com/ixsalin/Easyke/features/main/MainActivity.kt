package com.ixsalin.Easyke.features.main

import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.platform.UserSyncController
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import javax.inject.Inject

class MainActivity : BaseActivity() {
    @Inject lateinit var userManager: SessionManager
    @Inject lateinit var msgServiceObserver: MsgServiceObserve
    @Inject lateinit var msgService: MsgService
    @Inject lateinit var authServiceObserver: AuthServiceObserver
    @Inject lateinit var targetUserManager: UserSyncController
}
