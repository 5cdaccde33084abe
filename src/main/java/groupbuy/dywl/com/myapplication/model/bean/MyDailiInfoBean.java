/*
 * Holds one record of strings plus a list of city strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class MyDailiInfoBean extends BaseResponseBean {
    public ListBean list;
    public static class ListBean{
        public String equlevel;
        public String indname;
        public String nickname;
        public String value;
        /**
         * A plain string list, which may be null when the key is missing.
         */
        public List<String> city;
    }
}
