// Stand-in for the NetEase IM SDK's UserInfoFieldEnum: the fields updateUserInfo can change.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum { Name, AVATAR }
