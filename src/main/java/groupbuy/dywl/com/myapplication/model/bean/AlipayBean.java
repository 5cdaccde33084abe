/*
 * Mirrors an Alipay app-pay result: the trade details sit in the nested
 * alipay_trade_app_pay_response object beside the sign and sign_type strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class AlipayBean {

    public AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;

    public static class AlipayTradeAppPayResponseBean {
        public String code;
        public String msg;
        public String app_id;
        public String auth_app_id;
        public String charset;
        public String timestamp;
        public String out_trade_no;
        /**
         * The amount is kept as text, so it must be parsed before comparing or summing.
         */
        public String total_amount;
        public String trade_no;
        public String seller_id;
    }
}
