/*
 * Holds the order number, order id and price, all as Strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class PreferentialSubmitBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String order_num;
        public String order_id;
        public String price;
    }
}
