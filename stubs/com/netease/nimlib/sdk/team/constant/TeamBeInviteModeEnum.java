// Stand-in for the NetEase IM (NIM) SDK: the values the app uses of
// com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum.
package com.netease.nimlib.sdk.team.constant;

/**
 * Whether an invitee must agree; NoAuth means no.
 */
public enum TeamBeInviteModeEnum {
    NoAuth
}
