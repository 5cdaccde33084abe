/*
 * Reply holder with status, msg and one list object; the list fields match those of
 * RenZhengResultBean, but status and msg are declared here.
 */
package groupbuy.dywl.com.myapplication.model.bean;

/**
 * 获取认证信息的授权码
 */
public class RenZhengInfoBean {

    public ListBean list;
    public String msg;
    public int status;


    public static class ListBean {

        public String note;
        public String name;
        public String userid;
        public String indentity_card;
        public String param;
        public String autonymid;
    }
}
