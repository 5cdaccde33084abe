/*
 * Reply with status, msg and one ListBean holding voucherid, a long price and string fees.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class DailiBean {

    public ListBean list;
    public String msg;
    public int status;

    public static class ListBean {

        public String voucherid;
        public long price;
        public String fees;


    }
}
