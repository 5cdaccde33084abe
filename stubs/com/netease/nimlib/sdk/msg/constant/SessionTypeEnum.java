// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Kind of a chat session: one-to-one or team.
 */
public enum SessionTypeEnum {
    P2P,
    Team
}
