// Stand-in for the NetEase IM (NIM) SDK: com.netease.nimlib.sdk.uinfo.model.NimUserInfo.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A user's profile held by the IM service; the extension map carries the app's own fields.
 */
public class NimUserInfo implements UserInfo, Serializable {
    private final String account;
    private final String name;
    private final String avatar;
    private final String mobile;
    private final Map<String, Object> extensionMap;

    /**
     * In the SDK NimUserInfo is an interface, with no constructor.
     */
    public NimUserInfo(String account, String name, String avatar, String mobile, Map<String, Object> extensionMap) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.mobile = mobile;
        this.extensionMap = extensionMap;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Null when the profile has no extension.
     */
    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
