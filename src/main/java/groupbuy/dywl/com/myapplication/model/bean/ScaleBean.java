/*
 * Response model whose list is a plain list of strings with no nested type.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class ScaleBean extends BaseResponseBean {

    public List<String> list;
}
