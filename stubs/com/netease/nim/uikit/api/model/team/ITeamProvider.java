// Stand-in for the NetEase IM UI kit: com.netease.nim.uikit.api.model.team.ITeamProvider (members
// the app calls).
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * Where the kit gets teams.
 */
public interface ITeamProvider {
    /**
     * Null when the team is unknown.
     */
    Team getTeamById(String teamId);
}
