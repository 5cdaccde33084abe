/*
 * Earnings breakdown response: list holds percent_earnings, a share per type with an int total,
 * float percent and int weight, and analyze, text items with an int sort.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class IncomeDistributionBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public List<PercentEarningsBean> percent_earnings;

        public List<AnalyzeBean> analyze;

        public static class PercentEarningsBean {
            public int type;
            public String name;
            public int grand_total;
            public float percent;
            public int weight;
        }

        public static class AnalyzeBean {
            public int type;
            public String analyze_id;
            public String title;
            /**
             * Read as given; the list keeps the JSON array order, so callers wanting sort order
             * must sort it themselves.
             */
            public int sort;
            public String content;
        }
    }
}
