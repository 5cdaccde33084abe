package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Reply with the review tags of a shop or group buy, each with how many reviews carry it.
 */
public class CommentTagBean extends BaseResponseBean {

    /**
     * Null if the reply has no list, so check it before iterating.
     */
    private List<TagItem> list;

    public List<TagItem> getList() {
        return list;
    }

    public static class TagItem {
        private int id;
        private String name;
        /**
         * Number of reviews carrying this tag, as the server sent it.
         */
        private int count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
