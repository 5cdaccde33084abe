/*
 * Gson model for a list of favorites, each entry mixing item fields such as price and tuan_id with
 * shop fields such as shop_name and addr.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class CollectionBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {
        public String favorites_id;
        public String photo;
        public String title;
        public String intro;
        public String price;
        /**
         * score is the only float here; average_price and score_num stay strings.
         */
        public float score;
        public String tuan_price;
        public String tuan_id;
        public String shop_id;
        public String shop_name;
        public String logo;
        public String addr;
        public String score_num;
        public String average_price;
        public String tags;
        /**
         * Both flags default to false when the JSON lacks these keys.
         */
        public boolean isClick;
        public boolean isDetel;
    }
}
