// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.friend.constant.FriendFieldEnum.
package com.netease.nimlib.sdk.friend.constant;

/**
 * Fields of a friend that updateFriendFields changes.
 */
public enum FriendFieldEnum {
    ALIAS
}
