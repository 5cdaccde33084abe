/*
 * Holds a response whose list contains entries of one img string each.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class UploadImgBean extends BaseResponseBean {


    public List<ListBean> list;

    public static class ListBean {

        public String img;
    }
}
