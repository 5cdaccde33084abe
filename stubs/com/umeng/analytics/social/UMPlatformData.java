// Stand-in for the Umeng analytics SDK (com.umeng.analytics): a social share event.
package com.umeng.analytics.social;

/** A share to a social platform by a user, for the analytics. */
public class UMPlatformData {

    /** The platforms a share can go to. */
    public enum UMedia {
        WEIXIN_CIRCLE, WEIXIN_FRIENDS, TENCENT_QQ, TENCENT_QZONE, SINA_WEIBO
    }

    private final UMedia media;
    private final String usid;

    public UMPlatformData(UMedia media, String usid) {
        this.media = media;
        this.usid = usid;
    }

    @Override
    public String toString() {
        return media + ":" + usid;
    }
}
