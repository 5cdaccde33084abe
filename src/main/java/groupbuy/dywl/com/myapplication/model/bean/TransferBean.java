/*
 * Adds no fields of its own and carries only what BaseResponseBean declares.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class TransferBean extends BaseResponseBean{



}
