// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.friend.model.Friend.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;

/**
 * A friend of the account; the alias (remark) is "" when none is set.
 */
public class Friend implements Serializable {
    private final String account;
    private final String alias;

    public Friend(String account, String alias) {
        this.account = account;
        this.alias = alias == null ? "" : alias;
    }

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }
}
