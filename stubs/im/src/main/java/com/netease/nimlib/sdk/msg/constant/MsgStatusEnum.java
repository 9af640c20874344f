// Stand-in for the NetEase IM SDK's MsgStatusEnum: an outgoing message goes sending -> success or fail.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum { draft, sending, success, fail }
