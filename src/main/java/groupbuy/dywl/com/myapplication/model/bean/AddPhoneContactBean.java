/*
 * Holds a list of contact records and declares its own status and msg fields instead of extending
 * BaseResponseBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class AddPhoneContactBean {

    public int status;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {
        public String userid;
        public String phone;
        public String img;
        public int type;
    }
}
