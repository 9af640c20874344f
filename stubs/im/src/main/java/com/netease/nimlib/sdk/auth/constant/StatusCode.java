// Stand-in for the NetEase IM SDK's StatusCode: online status heard through observeOnlineStatus.
package com.netease.nimlib.sdk.auth.constant;

public enum StatusCode { UNLOGIN, LOGINED, KICKOUT, PWD_ERROR }
