// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.team.model.CreateTeamResult.
package com.netease.nimlib.sdk.team.model;

import java.util.List;

/**
 * The new team and the invited accounts that could not be added.
 */
public class CreateTeamResult {
    private final Team team;
    private final List<String> failedInviteAccounts;

    public CreateTeamResult(Team team, List<String> failedInviteAccounts) {
        this.team = team;
        this.failedInviteAccounts = failedInviteAccounts;
    }

    public Team getTeam() {
        return team;
    }

    public List<String> getFailedInviteAccounts() {
        return failedInviteAccounts;
    }
}
