/*
 * Holds a list of LastVisitCityEntity records; the class has no other fields or methods.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import groupbuy.dywl.com.myapplication.model.entiy.LastVisitCityEntity;

import java.util.List;

public class LastVisitCityBean {
    public List<LastVisitCityEntity> list;
}
