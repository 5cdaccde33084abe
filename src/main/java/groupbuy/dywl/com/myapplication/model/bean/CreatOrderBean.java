/*
 * Minimal order reply with status, msg and the new order_number inside list.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class CreatOrderBean {

    public ListBean list;
    public int status;
    public String msg;

    public static class ListBean {
        public String order_number;
    }
}
