/*
 * Holds only an int status and a msg string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class RealNameBean {

    public int status;
    public String msg;
}
