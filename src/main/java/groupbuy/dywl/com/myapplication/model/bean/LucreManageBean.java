/*
 * Reuses TransactionBean.ListBean as the element type of a list inside a BaseResponseBean.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class LucreManageBean extends BaseResponseBean {

    public List<ListBean> list;

    /**
     * Adds no members, so each entry has the same fields as TransactionBean.ListBean; within this
     * file the name ListBean means this nested class, not the top-level ListBean.
     */
    public static class ListBean extends TransactionBean.ListBean {

    }
}
