/*
 * Holds one row of display data: an image resource id, left and right text, and an input flag.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class MeBean {
    public int img;
    public String leftText;
    public String rightText;
    /**
     * Defaults to false.
     */
    public boolean isInput;
}
