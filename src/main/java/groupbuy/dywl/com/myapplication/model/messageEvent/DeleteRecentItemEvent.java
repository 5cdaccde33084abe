/*
 * Event naming one recent conversation by an id plus a NetEase NIM SessionTypeEnum. Both values
 * are set by the constructor and can be replaced through setters.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class DeleteRecentItemEvent {
    private String userId;
    /**
     * Kept with userId because both values are needed to pick out the entry; either may be null if
     * passed so.
     */
    private SessionTypeEnum typeEnum;

    public DeleteRecentItemEvent(String id, SessionTypeEnum sessionType) {
        userId = id;
        typeEnum = sessionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SessionTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(SessionTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }
}
