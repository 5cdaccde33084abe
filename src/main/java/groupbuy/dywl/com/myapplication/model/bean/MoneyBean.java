/*
 * Models a balance response: one list object holds integral, a cash-return flag, yesterday's
 * earnings and a list of property records. The outer class and both nested classes implement
 * Serializable.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class MoneyBean extends BaseResponseBean  implements Serializable {

    public ListBean list;

    public static class ListBean implements Serializable {
        public String integral;
        public List<PropertyBean> property;
        public int cash_return;
        public String yesterday_earnings;

        public static class PropertyBean  implements Serializable {
            public String name;
            public int type;
            /**
             * value is a long, while integral and yesterday_earnings on ListBean are Strings.
             */
            public long value;
            public int propertyID;
            public int userID;
        }
    }
}
