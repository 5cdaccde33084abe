/*
 * Holds a response with an earnings_total string and a list of entries, each pairing fees and time
 * with an int source code and its source_name.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class ToTalIncomeBean extends BaseResponseBean{


    public String earnings_total;
    public List<ListBean> list;

    public static class ListBean {

        public String consumeID;
        public String fees;
        public int source;
        public String source_name;
        public String time;
    }
}
