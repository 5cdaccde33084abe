// Stand-in for the NetEase IM (NIM) SDK: the values the app uses of
// com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum.
package com.netease.nimlib.sdk.team.constant;

/**
 * Who may change the team's info.
 */
public enum TeamUpdateModeEnum {
    Manager
}
