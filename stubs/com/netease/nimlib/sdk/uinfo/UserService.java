// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.uinfo.UserService (members the app
// calls).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * User profiles: the ones held on this device, or fetched from the service.
 */
public interface UserService {
    /**
     * Null when the profile is not held.
     */
    NimUserInfo getUserInfo(String account);

    /**
     * The held profiles of the given accounts, in their order; accounts without one are left out.
     */
    List<NimUserInfo> getUserInfoList(List<String> accounts);

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
