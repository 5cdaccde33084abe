/*
 * Callback notified of a scroll change, receiving the ObservableScrollView and four int values.
 */
package groupbuy.dywl.com.myapplication.common.callback;

import groupbuy.dywl.com.myapplication.ui.controls.ObservableScrollView;

/**
 * 描述: 监听滚动变化 回调
 */

public interface ScrollListener {

    void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt);

}
