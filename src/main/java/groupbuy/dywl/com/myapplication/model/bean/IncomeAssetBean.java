/*
 * Earnings summary whose totals sit on the response itself beside level, yesterday and a list of
 * per-type entries with int propertyID and type.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class IncomeAssetBean extends BaseResponseBean{

    public String earnings_product;
    public String earnings_remain;
    public String earnings_total;
    public String earnings_stock;
    public int level;
    public String yesterday;
    public List<ListBean> list;

    public static class ListBean {

        public int propertyID;
        public int type;
        public String name;
        /**
         * A string here, while the field of the same name in IncomeDistributionBean is an int.
         */
        public String grand_total;
    }
}
