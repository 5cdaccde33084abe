// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.friend.FriendService (members the
// app calls).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.List;
import java.util.Map;

/**
 * The account's friends, as held on this device.
 */
public interface FriendService {
    List<String> getFriendAccounts();

    /**
     * Null when the account is not a friend.
     */
    Friend getFriendByAccount(String account);

    InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields);
}
