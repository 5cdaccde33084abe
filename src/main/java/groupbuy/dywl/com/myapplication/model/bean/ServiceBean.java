package groupbuy.dywl.com.myapplication.model.bean;

import android.support.annotation.DrawableRes;

/**
 * A way to reach customer service on the service screen: icon, title, the number or address and a
 * note.
 */
public class ServiceBean {
    /**
     * Unlike the constructor beans here, every field is filled through setters after default
     * construction.
     */
    @DrawableRes
    private int img;
    private String title;
    /**
     * Holds the number or the address as plain text.
     */
    private String num;
    private String content;

    public int getImg() {
        return img;
    }

    public void setImg(@DrawableRes int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
