/*
 * Models a profile response: one list object holds the account fields, an order-count record and a
 * list of property records. All account fields are Strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class MyBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {
        public String userid;
        public String type;
        public String nickname;
        public String level;
        public String sex;
        public String integral;
        public String phone;
        public String cityid;
        public String industryid;
        public String headimg;
        public String realname;
        public String ptype;
        public String attestation;
        public String token;
        public String pay_code;
        public String PID;
        public String autonym;
        public String note;
        /**
         * Holds the three int order counts; each is 0 when its key is absent.
         */
        public OrderBean order;
        public List<PropertyBean> property;

        public static class OrderBean {
            public int no_paid;
            public int no_used;
            public int no_evaluated;
        }

        /**
         * Unlike MoneyBean's PropertyBean, this one keeps propertyid and userid as Strings and
         * adds status and time.
         */
        public static class PropertyBean {
            public String name;
            /**
             * A long, while integral on ListBean is a String.
             */
            public long value;
            public int type;
            public String propertyid;
            public String userid;
            public String status;
            public String time;
        }
    }
}
