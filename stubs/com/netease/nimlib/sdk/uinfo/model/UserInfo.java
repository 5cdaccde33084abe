// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.uinfo.model.UserInfo.
package com.netease.nimlib.sdk.uinfo.model;

/**
 * What a chat shows of a user: account, name and avatar URL.
 */
public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
