/*
 * Plain reply holder with an int status, a msg string and a code string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class RegiseterBean {

    public int status;
    public String msg;
    public String code;
}
