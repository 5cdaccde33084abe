/*
 * Reply holder whose list entries give userid, phone, a long time and an int attestation.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class ShareBean {

    public String msg;
    public int status;
    public List<ListBean> list;

    public static class ListBean {

        public String userid;
        public long time;
        public String phone;
        public int attestation;
    }
}
