// Stand-in for the NetEase IM (NIM) SDK: the values the app uses of
// com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum.
package com.netease.nimlib.sdk.team.constant;

/**
 * Who may invite others into a team; All means any member.
 */
public enum TeamInviteModeEnum {
    All
}
