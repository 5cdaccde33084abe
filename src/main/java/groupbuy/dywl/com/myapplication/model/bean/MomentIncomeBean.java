/*
 * Models earnings split into periods, plus a separate max value. Each period carries ym, start,
 * end and earnings as Strings.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class MomentIncomeBean  extends BaseResponseBean {
    public List<ListBean> list;
    /**
     * Held as a String, so numeric comparisons against earnings need parsing first.
     */
    public String max;

    public static class ListBean {
        public String ym;
        public String start;
        public String end;
        public String earnings;
    }
}
