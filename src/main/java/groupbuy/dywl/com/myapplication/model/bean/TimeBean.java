/*
 * Standalone holder of a message, a status string and a long time value.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class TimeBean {


    public String msg;
    public String status;
    public long time;
}
