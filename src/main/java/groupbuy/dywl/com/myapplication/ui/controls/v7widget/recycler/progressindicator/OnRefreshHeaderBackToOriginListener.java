package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.progressindicator;

/**
 * Told when a refresh header has gone fully back out of sight.
 */
public interface OnRefreshHeaderBackToOriginListener {
    /**
     * XRecyclerView uses this to show its title view again.
     */
    void onBackToOrigin();
}
