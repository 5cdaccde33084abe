/*
 * Holds a response whose private list groups two lists of DutyEntiy, duty1 and duty2. Neither
 * class here declares accessors for them.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.model.entiy.DutyEntiy;

import java.util.List;

public class Bean extends BaseResponseBean {

    private ListBean list;

    public static class ListBean {
        private List<DutyEntiy> duty2;

        private List<DutyEntiy> duty1;

    }
}
