package groupbuy.dywl.com.myapplication.model.bean;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Reply to creating a WeChat Pay order: the app's order number, the trade number and the
 * parameters of the WeChat pay request.
 */
public class WaChatOrderBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String order_id;
        public String out_trade_no;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        /**
         * Kept as a string, the form the WeChat pay request takes.
         */
        public String timestamp;
        /**
         * package is a Java keyword, so the JSON key package maps onto packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String sign;
    }
}
