/*
 * Carries a contact card through the IM SDK: the three string fields are set before sending, and
 * toJson writes them as the attachment's JSON body with the fixed keys account, name and avatar.
 */
package groupbuy.dywl.com.myapplication.nim.custom;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片消息附件: the contact a card message shows (account, name, avatar URL).
 */
public class InfoCardAttachment implements MsgAttachment {
    private String account;
    private String name;
    private String avatar;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The card as sent: {"account": ..., "name": ..., "avatar": ...}; unset fields are left out.
     */
    @Override
    public String toJson(boolean send) {
        // org.json's put throws only for a null key or a non-finite number; with fixed keys and
        // String values the catch should not run, and if it did, the partly filled object would
        // still be returned.
        JSONObject data = new JSONObject();
        try {
            data.put("account", account);
            data.put("name", name);
            data.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The send flag is not read, so the same text comes out for sending and for any other use.
        return data.toString();
    }
}
