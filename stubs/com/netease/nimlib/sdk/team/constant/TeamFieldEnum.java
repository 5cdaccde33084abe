// Stand-in for the NetEase IM (NIM) SDK: the values the app uses of
// com.netease.nimlib.sdk.team.constant.TeamFieldEnum.
package com.netease.nimlib.sdk.team.constant;

/**
 * Fields of a team that createTeam and updateTeam set.
 */
public enum TeamFieldEnum {
    Name, ICON, VerifyType, InviteMode, BeInviteMode, TeamUpdateMode, TeamExtensionUpdateMode
}
