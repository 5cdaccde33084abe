// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.auth.AuthService (members the app
// calls).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Login state of the IM account.
 */
public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo loginInfo);

    void logout();
}
