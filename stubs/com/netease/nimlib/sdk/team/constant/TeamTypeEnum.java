// Stand-in for the NetEase IM (NIM) SDK: the values the app uses of
// com.netease.nimlib.sdk.team.constant.TeamTypeEnum.
package com.netease.nimlib.sdk.team.constant;

/**
 * Kind of a team.
 */
public enum TeamTypeEnum {
    Advanced
}
