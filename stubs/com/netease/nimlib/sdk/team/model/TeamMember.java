// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.team.model.TeamMember.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * A member of a team and when it joined (ms since the epoch).
 */
public class TeamMember implements Serializable {
    private final String account;
    private final long joinTime;

    /**
     * The SDK's TeamMember is an interface.
     */
    public TeamMember(String account, long joinTime) {
        this.account = account;
        this.joinTime = joinTime;
    }

    public String getAccount() {
        return account;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
