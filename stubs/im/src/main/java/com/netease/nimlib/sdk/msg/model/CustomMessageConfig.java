// Stand-in for the NetEase IM SDK's CustomMessageConfig: enableUnreadCount=false keeps a message out
// of the receiver's unread count.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
