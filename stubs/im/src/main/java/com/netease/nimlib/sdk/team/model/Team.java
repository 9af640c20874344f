// Stand-in for the NetEase IM SDK's Team; extServer is the server-side ext text (JSON for the app).
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();

    int getMemberCount();

    String getExtServer();
}
