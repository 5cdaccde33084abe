// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.auth.constant.LoginSyncStatus.
package com.netease.nimlib.sdk.auth.constant;

/**
 * Progress of the data sync that follows a login.
 */
public enum LoginSyncStatus {
    BEGIN_SYNC,
    SYNC_COMPLETED
}
