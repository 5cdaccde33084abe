/*
 * Serializable contact holding a NimUserInfo, a remark and an isClick flag, with a sort letter
 * derived from the user's name.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.common.utils.PinyinUtils;

import java.io.Serializable;

/**
 * 联系人实体
 */
public class ContactBean implements Serializable {
    public boolean isClick = false;
    protected String sortLetters;
    public NimUserInfo nimUserInfo;
    public String remark;

    /**
     * Recomputes and stores sortLetters from the user's name on every call, so nimUserInfo must be
     * set first or a NullPointerException follows.
     */
    public String getSortLetters() {
        sortLetters = PinyinUtils.getSortLetter(nimUserInfo.getName());
        return sortLetters;
    }
}
