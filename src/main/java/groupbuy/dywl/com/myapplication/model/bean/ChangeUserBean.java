/*
 * Holds only an int status and a msg string, without extending BaseResponseBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class ChangeUserBean  {

    public int status;
    public String msg;
}
