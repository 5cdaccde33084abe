/*
 * Holds a response with a list of photo albums, each with its pictures as PicsBean entries. All
 * three classes are Serializable, so an album and its pictures can be passed as one serialized
 * object.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class  BusinessPhotoBean extends BaseResponseBean implements Serializable{

    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public int ac_id;
        public int shop_id;
        public int num;
        public String ac_name;
        /**
         * describe and ac_cover are typed Object, so their contents have no fixed type and need
         * checks before casting.
         */
        public Object describe;
        public String create_time;
        public int can_del;
        public int is_del;
        public Object ac_cover;
        public int orderby;
        public int type;
        public List<PicsBean> pics;

        public static class PicsBean implements Serializable{
            public int ac_id;
            public int ap_id;
            public String ap_name;
            public String ap_url;
            public String create_time;
            public int is_del;
            public int audit;
        }
    }
}
