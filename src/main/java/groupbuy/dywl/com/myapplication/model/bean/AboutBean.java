/*
 * Holds a response whose list is one ListBean record of text fields, with force and status kept as
 * ints.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class AboutBean extends BaseResponseBean  {

    public ListBean list;

    public static class ListBean {
        public String id;
        public String type;
        public int force;
        public int status;
        public String note1;
        public String note2;
        public String time;
        public String note3;
        public String img;
        public String systemid;
    }
}
