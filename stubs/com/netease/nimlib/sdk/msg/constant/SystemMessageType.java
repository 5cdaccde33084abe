// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.msg.constant.SystemMessageType.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Kind of a system message.
 */
public enum SystemMessageType {
    AddFriend
}
