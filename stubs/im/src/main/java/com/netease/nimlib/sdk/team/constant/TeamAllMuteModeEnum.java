// Stand-in for the NetEase IM SDK's TeamAllMuteModeEnum.
package com.netease.nimlib.sdk.team.constant;

public enum TeamAllMuteModeEnum { Cancel, MuteNormal, MuteALL }
