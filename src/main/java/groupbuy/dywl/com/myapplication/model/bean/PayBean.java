/*
 * Holds an order number, an order id and a price.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class PayBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String order_num;
        public String order_id;
        /**
         * price is an int here, while PreferentialSubmitBean keeps price as a String.
         */
        public int price;
    }
}
