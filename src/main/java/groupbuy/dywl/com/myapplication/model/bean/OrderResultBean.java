/*
 * Holds a group-buy name, a shop address and an int integral, with its own status and msg.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class OrderResultBean {
    public int status;
    public String msg;
    public ListBean list;

    public static class ListBean {
        public String tuan_name;
        public String shop_addr;
        public int integral;
    }
}
