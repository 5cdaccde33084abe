/*
 * Holds message, state and a list of CityBean entries without extending BaseResponseBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import java.util.List;

public class AreaAnsBean {

    public String message;
    public int state;
    public List<CityBean> list;
}
