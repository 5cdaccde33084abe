/*
 * Response model whose list is one Serializable object with fees, card_number, card_bank and time
 * strings, so it can pass through Java serialization.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.io.Serializable;

public class TiXianBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean implements Serializable {
        public String fees;
        public String card_number;
        public String card_bank;
        public String time;
    }
}
