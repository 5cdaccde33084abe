/*
 * Standalone holder of a message and an int status code.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class TypeBean {


    public String msg;
    public int status;
}
