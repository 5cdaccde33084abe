// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.msg.MsgService (members the app
// calls).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Sending messages and the list of recent sessions.
 */
public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * Removes the session from the recent sessions.
     */
    void deleteRecentContact2(String account, SessionTypeEnum sessionType);
}
