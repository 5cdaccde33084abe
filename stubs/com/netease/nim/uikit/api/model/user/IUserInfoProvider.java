// Stand-in for the NetEase IM UI kit: com.netease.nim.uikit.api.model.user.IUserInfoProvider
// (members the app calls).
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Where the kit gets users' names and avatars.
 */
public interface IUserInfoProvider {
    /**
     * Null when the user is unknown.
     */
    UserInfo getUserInfo(String account);
}
