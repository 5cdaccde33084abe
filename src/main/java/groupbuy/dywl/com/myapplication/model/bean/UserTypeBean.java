/*
 * Holds a response whose single ListBean carries one int type.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class UserTypeBean extends BaseResponseBean{



    public ListBean list;

    public static class ListBean {

        public int type;
    }
}
