/*
 * Reply holder with status, msg and a list object carrying note and audit strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class SellerResultBean {

    public ListBean list;
    public String msg;
    public int status;

    public static class ListBean {

        public String note;
        public String audit;
    }
}
