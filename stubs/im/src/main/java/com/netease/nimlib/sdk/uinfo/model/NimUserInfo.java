// Stand-in for the NetEase IM SDK's NimUserInfo (implemented by NimCloud.User).
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
