// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.NIMClient. No IM server is
// reached: every service is answered by the in-process LocalImStore.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Entry of the IM SDK: init logs the given account in (locally) and getService returns the
 * services.
 */
public class NIMClient {

    /**
     * Starts the client with an empty store; a non-null loginInfo logs that account in at once,
     * whatever its token.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        // Options go unused here; the SDK applies them.
        LocalImStore.init(loginInfo);
    }

    /**
     * Every service interface is implemented by the one LocalImStore.
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(LocalImStore.get());
    }
}
