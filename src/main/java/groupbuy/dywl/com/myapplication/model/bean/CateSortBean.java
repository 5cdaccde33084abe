/*
 * Holds a response with a list of categories, each with an industryID, a name and an icon string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class CateSortBean extends BaseResponseBean {

    public List<ListBean> list;

    public static class ListBean  {
        public String industryID;
        public String name;
        public String icon;
    }
}
