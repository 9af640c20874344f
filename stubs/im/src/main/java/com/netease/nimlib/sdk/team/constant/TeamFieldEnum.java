// Stand-in for the NetEase IM SDK's TeamFieldEnum.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, Introduce, Announcement, Ext_Server, Extension, VerifyType, ICON, InviteMode, TeamUpdateMode,
    BeInviteMode, AllMute, TeamExtensionUpdateMode
}
