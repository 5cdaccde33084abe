/*
 * A plain selectable entry with text, a number, an id, a checked flag and an optional
 * PriceAreaBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

/**
 * Describe:小区选择类
 */

public class BuildingSelectorBean {

    public String content;
    public String num;
    public String id;
    public boolean isChecked = false;
    public PriceAreaBean pab;

    /**
     * Leaves every reference field null and isChecked false.
     */
    public BuildingSelectorBean() {
    }

    public BuildingSelectorBean(String content, String num) {
        this.content = content;
        this.num = num;
    }
}
