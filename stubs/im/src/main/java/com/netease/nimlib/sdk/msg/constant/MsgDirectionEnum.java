// Stand-in for the NetEase IM SDK's MsgDirectionEnum, seen from the logged-in account.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum { Out, In }
