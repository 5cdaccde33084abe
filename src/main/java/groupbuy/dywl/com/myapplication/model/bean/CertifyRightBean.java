package groupbuy.dywl.com.myapplication.model.bean;

import android.support.annotation.DrawableRes;

/**
 * One right of a verified account on the certification screen: its picture, title and
 * explanation.
 */
public class CertifyRightBean {
    /**
     * Must be a drawable resource id. All three fields are set once in the constructor and have no
     * setters.
     */
    @DrawableRes
    private int imgid;
    private String title;
    private String second_title;

    public CertifyRightBean(@DrawableRes int imgid, String title, String second_title) {
        this.imgid = imgid;
        this.title = title;
        this.second_title = second_title;
    }

    public int getImgid() {
        return imgid;
    }

    public String getTitle() {
        return title;
    }

    public String getSecond_title() {
        return second_title;
    }
}
