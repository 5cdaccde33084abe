// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.msg.model.SystemMessage.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

/**
 * A system message; for AddFriend the attach object is an AddFriendNotify.
 */
public class SystemMessage {
    private final SystemMessageType type;
    private final Object attachObject;

    public SystemMessage(SystemMessageType type, Object attachObject) {
        this.type = type;
        this.attachObject = attachObject;
    }

    public SystemMessageType getType() {
        return type;
    }

    public Object getAttachObject() {
        return attachObject;
    }
}
