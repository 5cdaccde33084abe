package groupbuy.dywl.com.myapplication.model.bean;

import android.support.annotation.DrawableRes;

/**
 * A picture tile of the category screen: the picture (its URL, or ivResId until one is set), a
 * title, a tag text and a tag image.
 */
public class PicGridBean {
    private String picUrl;
    private String title;
    private String tag;
    /**
     * Fallback picture while picUrl is not set. resId is the separate tag image.
     */
    @DrawableRes
    private int ivResId;
    @DrawableRes
    private int resId;

    /**
     * Both resource arguments must be drawable ids. The object has no setters afterwards.
     */
    public PicGridBean(String picUrl, String title, String tag, @DrawableRes int ivResId, @DrawableRes int resId) {
        this.picUrl = picUrl;
        this.title = title;
        this.tag = tag;
        this.ivResId = ivResId;
        this.resId = resId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public int getIvResId() {
        return ivResId;
    }

    public int getResId() {
        return resId;
    }
}
