// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.team.TeamService (members the app
// calls).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Teams (group chats) and their members.
 */
public interface TeamService {
    InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                 String postscript, List<String> members);

    /**
     * Answers the accounts that could not be added.
     */
    InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts);

    InvocationFuture<Void> removeMembers(String teamId, List<String> accounts);

    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

    /**
     * The team as held on this device, or null.
     */
    Team queryTeamBlock(String teamId);

    /**
     * The teams the account is a member of.
     */
    InvocationFuture<List<Team>> queryTeamList();

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    /**
     * Any team by id, member or not.
     */
    InvocationFuture<Team> searchTeam(String teamId);

    InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);

    InvocationFuture<Void> dismissTeam(String teamId);

    /**
     * Makes account the owner; quit true also takes the current owner out of the team.
     */
    InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean quit);

    InvocationFuture<Void> quitTeam(String teamId);
}
