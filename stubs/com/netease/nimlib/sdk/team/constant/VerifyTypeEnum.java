// Stand-in for the NetEase IM (NIM) SDK: the values the app uses of
// com.netease.nimlib.sdk.team.constant.VerifyTypeEnum.
package com.netease.nimlib.sdk.team.constant;

/**
 * Who may join a team; Free lets anyone join without approval.
 */
public enum VerifyTypeEnum {
    Free
}
