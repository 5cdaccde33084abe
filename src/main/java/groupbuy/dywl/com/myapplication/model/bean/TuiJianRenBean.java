/*
 * Standalone response holder that declares its own int status and msg, with one ListBean of
 * profile fields.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class TuiJianRenBean {



    public int status;
    public String msg;
    public ListBean list;

    public static class ListBean {

        public String attestation;
        public String realname;
        public String userid;
        public String headimg;
        public String cityid;
        public String type;
        public String nickname;
        public String industryid;
        public String industryname;

        /**
         * Holds several city names, while cityid beside it is a single string.
         */
        public List<String> cityname;

    }
}
