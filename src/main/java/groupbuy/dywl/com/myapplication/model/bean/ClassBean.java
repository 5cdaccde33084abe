package groupbuy.dywl.com.myapplication.model.bean;

/**
 * A category of the category list: its name, picture and whether it is the selected one.
 */
public class ClassBean {
    private String title;
    private String img;
    /**
     * Filled only by deserialization. No constructor or setter changes it.
     */
    private boolean select;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public boolean isSelect() {
        return select;
    }
}
