// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.friend.FriendServiceObserve
// (members the app calls).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

/**
 * Changes of the friend list pushed by the server.
 */
public interface FriendServiceObserve {
    /**
     * register true adds the observer, false removes it.
     */
    void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register);
}
