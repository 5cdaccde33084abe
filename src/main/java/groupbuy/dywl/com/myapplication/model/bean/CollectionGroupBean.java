/*
 * Slimmer favorites list whose entries carry only the item fields of CollectionBean entries plus
 * the same isClick and isDetel flags, which default to false.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class CollectionGroupBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {
        public String favorites_id;
        public String photo;
        public String title;
        public String intro;

        public String tuan_price;
        public String tuan_id;
        public boolean  isClick;
        public boolean  isDetel;
    }
}
