// Stand-in for the NetEase IM SDK's TeamService: teams and members held in NimCloud.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import java.util.List;

public interface TeamService {
    TeamMember queryTeamMemberBlock(String teamId, String account);

    /** The teams the logged-in account is a member of. */
    List<Team> queryTeamListBlock();

    Team queryTeamBlock(String teamId);

    InvocationFuture<Team> queryTeam(String teamId);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    InvocationFuture<Void> sendTeamMessageReceipt(IMMessage message);
}
