/*
 * Holds a response whose list gives the phone, qq, sina and weixin values as strings in one
 * record.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class BindBean extends BaseResponseBean{

    public ListBean list;

    public static class ListBean {
        public String phone;
        public String qq;
        public String sina;
        public String weixin;
    }
}
