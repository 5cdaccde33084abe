/*
 * Holds a status and msg plus one record of approve, name and indentity_card Strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

public class RealResultBean {

    public int status;
    public String msg;
    public ListBean list;

    public static class ListBean {
        /**
         * A String, so callers compare its text rather than a number.
         */
        public String approve;
        public String name;
        public String indentity_card;
    }

    /*approve 1:已过审,0:待审核,2:审核失败*/
}
