// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.friend.model.AddFriendNotify, the
// attachment of an AddFriend system message.
package com.netease.nimlib.sdk.friend.model;

/**
 * What another account did about friendship with this one.
 */
public class AddFriendNotify {

    public enum Event {
        RECV_ADD_FRIEND_DIRECT,
        RECV_ADD_FRIEND_VERIFY_REQUEST,
        RECV_AGREE_ADD_FRIEND,
        RECV_REJECT_ADD_FRIEND
    }

    private final String account;
    private final Event event;

    public AddFriendNotify(String account, Event event) {
        this.account = account;
        this.event = event;
    }

    public String getAccount() {
        return account;
    }

    public Event getEvent() {
        return event;
    }
}
