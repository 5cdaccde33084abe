// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.auth.AuthServiceObserver (members
// the app calls).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * Events of the login: the sync of the account's data after it.
 */
public interface AuthServiceObserver {
    /**
     * register true adds the observer, false removes it.
     */
    void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register);
}
