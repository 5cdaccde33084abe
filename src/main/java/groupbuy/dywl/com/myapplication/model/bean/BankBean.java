/*
 * Holds a response whose list is a list of BankCardEntity objects, with no other fields of its
 * own.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;

import java.util.List;

public class BankBean extends BaseResponseBean {

    public List<BankCardEntity> list;

}
