/*
 * Response model whose list entries hold msg, nickname, img, userID and fromID strings plus int
 * id, time, status and is_del values.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class RequestListBean extends BaseResponseBean {

    public List<ListBean> list;


    public static class ListBean {

        public String msg;
        public String nickname;
        public String userID;
        public String img;
        public int time;
        public int status;
        public String fromID;
        public int id;
        public int is_del;
    }
}
