package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

/**
 * 下拉刷新头: the header view {@link XRecyclerView} shows above its rows and grows while the list
 * is pulled down at the top.
 */
public interface BaseRefreshHeader {

    /**
     * The states are ordered; XRecyclerView tests state < STATE_REFRESHING, so refreshing and done
     * must stay numbered above normal and release.
     */
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /**
     * @param offset how far the finger moved down (negative: up), already damped
     */
    void onMove(float offset);

    /**
     * The finger lifted.
     *
     * @return true if this release starts a refresh
     */
    boolean releaseAction();

    /**
     * The refresh finished; the header goes back out of sight.
     */
    void refreshComplete(CharSequence... msg);

    void setState(int state, CharSequence... texts);

    int getState();

    /**
     * Zero means the header is out of sight; XRecyclerView shows the title view again at zero.
     */
    int getVisibleHeight();

    /**
     * Length of one cycle of the refreshing animation, in milliseconds.
     */
    int getOnceDisplayTime();
}
