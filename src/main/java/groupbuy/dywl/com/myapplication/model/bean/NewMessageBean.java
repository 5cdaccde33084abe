/*
 * Holds two unread counts, usermsg and sysmsg, with its own status and msg fields.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class NewMessageBean {

    public int status;
    public String msg;
    public ListBean list;

    public static class ListBean {
        public int usermsg;
        public int sysmsg;
    }
}
