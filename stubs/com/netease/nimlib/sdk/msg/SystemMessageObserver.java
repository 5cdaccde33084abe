// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.msg.SystemMessageObserver (members
// the app calls).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * System messages pushed by the server (friend requests and the like).
 */
public interface SystemMessageObserver {
    /**
     * register true adds the observer, false removes it.
     */
    void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register);
}
