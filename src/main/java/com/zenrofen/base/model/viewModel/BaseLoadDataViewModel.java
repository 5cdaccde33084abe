/*
 * Base for view models that fetch data: subclasses implement loadData, while both status checks
 * default to true.
 */
package com.zenrofen.base.model.viewModel;

/**
 * description: 前台页面的数据初始化
 */

public abstract class BaseLoadDataViewModel extends BaseViewModel {

    public boolean hasDataAlready(){
    	return true;
    };

    public abstract void loadData();

    public boolean hasDataErrorTip(){
        return true;
    };
}
