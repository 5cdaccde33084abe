/*
 * Response model for one user's profile: list is a single ListBean object, not an array, so Gson
 * fails on a response whose list is an array.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class ContactInfoBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public String userid;
        public String realname;
        public String nickname;
        public String headimg;
        /**
         * sex, type, level and status are ints, while count and empirical_value arrive as strings.
         */
        public int sex;
        public String count;
        public int type;
        public String cityid;
        public String cityname;
        public String location;
        public int level;
        public String level_name;
        public String empirical_value;
        public int status;
        public String attestation;
        public String phone;
    }
}
