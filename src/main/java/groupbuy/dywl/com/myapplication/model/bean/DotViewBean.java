/*
 * Plain holder for a content string, a check flag, a time and an int status.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class DotViewBean {

    public String content;
    public boolean ischeck;
    public String time;
    public int status;

}
