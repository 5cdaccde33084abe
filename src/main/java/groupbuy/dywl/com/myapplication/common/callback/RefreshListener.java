/*
 * Callback whose single method receives the SwipeRefreshLayout being refreshed.
 */
package groupbuy.dywl.com.myapplication.common.callback;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * ClassName:RefreshListener
 */

public interface RefreshListener {
    void onRefresh(SwipeRefreshLayout swipeRefreshLayout);
}
