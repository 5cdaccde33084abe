/*
 * Carries an id, a float multiple and fees held as a long.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class MakerUpBean extends BaseResponseBean {

    public String id;
    public float multiple;
    public long fees;
}
