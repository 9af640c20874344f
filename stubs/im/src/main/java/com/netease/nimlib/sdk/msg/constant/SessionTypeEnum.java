// Stand-in for the NetEase IM SDK's SessionTypeEnum; value is what the app stores in Realm.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P(0), Team(1), ChatRoom(2);

    private final int value;

    SessionTypeEnum(int value) { this.value = value; }

    public int getValue() { return value; }
}
