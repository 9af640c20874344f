// Stand-in for the NetEase IM SDK's AuthServiceObserver: login-sync and online status (kick-out too).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.auth.constant.StatusCode;

public interface AuthServiceObserver {
    void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register);

    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
