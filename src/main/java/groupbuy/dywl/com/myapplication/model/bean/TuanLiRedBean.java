package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Reply about a red envelope: the cash it gives back and the shop it can be spent at.
 */
public class TuanLiRedBean extends BaseResponseBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * A cash amount kept as a string, so parse it before adding or comparing.
         */
        private String return_cash;
        private String shop_id;

        public String getReturn_cash() {
            return return_cash;
        }

        public String getShop_id() {
            return shop_id;
        }
    }
}
