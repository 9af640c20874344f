// Stand-in for the NetEase IM SDK's TeamMember.
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
    String getAccount();

    String getTeamNick();
}
