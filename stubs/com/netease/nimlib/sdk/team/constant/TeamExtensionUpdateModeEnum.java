// Stand-in for the NetEase IM (NIM) SDK: the values the app uses of
// com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum.
package com.netease.nimlib.sdk.team.constant;

/**
 * Who may change the team's extension data.
 */
public enum TeamExtensionUpdateModeEnum {
    Manager
}
