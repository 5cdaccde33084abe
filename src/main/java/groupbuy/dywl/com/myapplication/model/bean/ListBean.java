/*
 * Holds one image resource id with a title and a hint string, through plain getters and setters.
 * It declares no constructor, so img starts at 0 and both strings start null.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class ListBean {
    /**
     * An int, which fits an Android resource id rather than an image path.
     */
    private int img;
    private String title;
    private String hint;

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        // Puts quotes around img even though it is an int; code that parses this text should
        // expect them.
        return "ListBean{" +
                "img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", hint='" + hint + '\'' +
                '}';
    }
}
