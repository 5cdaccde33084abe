package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Reply with the tags a review of an order can carry and the address prefix of uploaded review
 * images.
 */
public class OrderReviewTagBean extends BaseResponseBean {

    private TagRoot list;

    public TagRoot getList() {
        return list;
    }

    /**
     * tag1 holds the tags for a low rating (2 stars or less), tag2 those for a higher one.
     */
    public static class TagRoot {
        /**
         * Pick tag1 or tag2 by the star rating. Either list is null if the reply leaves it out.
         */
        private List<TagItem> tag1;
        private List<TagItem> tag2;
        /**
         * Prefix for uploaded review image paths. The name must match the reply key.
         */
        private String prefixion;

        public List<TagItem> getTag1() {
            return tag1;
        }

        public List<TagItem> getTag2() {
            return tag2;
        }

        public String getPrefixion() {
            return prefixion;
        }
    }

    public static class TagItem {
        /**
         * The id is a string here, unlike the int id of CommentTagBean.TagItem.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
