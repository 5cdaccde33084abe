/*
 * Response model whose single list object holds six strings: name, userid, note, param, autonymid
 * and indentity_card.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class RenZhengResultBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public String note;
        public String name;
        public String userid;
        public String indentity_card;
        public String param;
        public String autonymid;
    }
}
