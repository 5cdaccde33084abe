// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.SDKOptions (the fields the app
// sets).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * Options given to NIMClient.init.
 */
public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean preloadAttach;
    public UserInfoProvider userInfoProvider;
}
