/*
 * Response model whose list entries are plain name and id string pairs.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class SearchBusinessBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean {

        public String name;
        public String id;
    }
}
