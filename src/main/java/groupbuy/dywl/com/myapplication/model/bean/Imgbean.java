/*
 * Response with status, msg and one list object whose card_img array holds entries with a single
 * img string.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class Imgbean {

    public ListBean list;
    public int status;
    public String msg;

    public static class ListBean {
        public List<CardImgBean> card_img;

        public static class CardImgBean {
            public String img;
        }
    }
}
