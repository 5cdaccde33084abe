/*
 * Extends BaseResponseBean and implements Serializable. It carries one UserInfoEntity in a field
 * named list, reached through the getter and setter.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import java.io.Serializable;

public class LoginBean extends BaseResponseBean implements Serializable {
    private UserInfoEntity list;

    public UserInfoEntity getList() {
        return list;
    }

    public void setList(UserInfoEntity list) {
        this.list = list;
    }



}
