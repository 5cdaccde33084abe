/*
 * Response wrapping a list of CityDataEntity items in a private field; Gson fills it from the list
 * key directly, and getList returns null when the key is absent.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;

import java.util.List;

public class DailiCity1Bean extends BaseResponseBean {
    private List<CityDataEntity> list;

    public List<CityDataEntity> getList() {
        return list;
    }

    public void setList(List<CityDataEntity> list) {
        this.list = list;
    }
}
