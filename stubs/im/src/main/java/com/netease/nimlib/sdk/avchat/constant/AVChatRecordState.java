// Stand-in for the NetEase IM SDK's AVChatRecordState.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState { Success, Missed, Rejected, Canceled }
