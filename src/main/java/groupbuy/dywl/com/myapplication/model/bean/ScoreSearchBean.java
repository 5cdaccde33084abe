/*
 * Response model whose list entries describe items with title, intro, photo, price, score,
 * integral, inventory and sold_num fields as strings; act_id is the only int.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class ScoreSearchBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String score;
        public String buy_limit;
        public String title;
        public String sold_num;
        public String inventory;
        public String intro;
        public String price;
        public int act_id;
        public String photo;
        public String integral;
        public String tuan_id;
    }
}
