/*
 * Checks with the server whether the logged-in user may enter the game, while showing a loading
 * screen for at least minLoadingTime milliseconds. loadData reads the current user from GreenDao.
 * If that user is logged in, it sends checkGame. A successful reply goes to handleGameResult,
 * either at once or through a delayed post on the root view for the time still left. If no one is
 * logged in, loadData sets needLogin instead, and onRetryClick then opens the login screen rather
 * than reloading. handleGameResult saves the user's integral and posts a GameLoadedEvent, with the
 * flag set to true when the game is closed.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.ScreenUtils;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.GameLoadedEvent;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;
import groupbuy.dywl.com.myapplication.ui.activities.WebActivity;

import org.greenrobot.eventbus.EventBus;

public class GameLoadingFragment extends BaseLoadDataFragment{
    /**
     * Set to true only in loadData's not-logged-in branch and read only by onRetryClick; nothing
     * shown here sets it back to false.
     */
    private boolean needLogin = false;
    /**
     * Wall-clock milliseconds at which checkGame was sent, used to measure how long the loading
     * screen has already been visible.
     */
    private long requestStartTime = 0;
    private final int minLoadingTime = 1500;

    @Override
    protected boolean hasTitle() {
        return true;
    }

    @Override
    protected void loadData() {
        UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        if (user != null && user.getIsLogin()) {
            requestStartTime = System.currentTimeMillis();
            HttpRequestHelper.checkGame(user.getUserid(), user.getToken(), new CustomHttpResponseCallback<BaseResponseBean>() {
                @Override
                public void onSuccess() {
                    if (isSuccess()) {
                        // Example: a reply after 600 ms gives t = 600, which is below 1500, so
                        // handleGameResult is posted with a delay of 900 ms; a reply after 2000 ms
                        // runs it at once.
                        long t = System.currentTimeMillis() - requestStartTime;
                        if (t >= minLoadingTime) {
                            handleGameResult(this);
                        } else {
                            //至少保持1.5秒钟的loading时间
                            final CustomHttpResponseCallback<BaseResponseBean> callback = this;
                            // The callback is captured in a final local because inside the
                            // Runnable `this` would mean the Runnable, not the HTTP callback whose
                            // JSON handleGameResult reads.
                            getView(R.id.layoutRoot).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleGameResult(callback);
                                }
                            }, minLoadingTime - t);
                        }
                    } else {
                        // A failed response shows its own message through the empty state.
                        loadEmpty(getResponseBean());
                    }
                }
            });
        } else {
            //未登录或查询登录状态时未登录
            needLogin = true;
            // A locally built response bean carries the login prompt into loadEmpty, and the retry
            // button then goes to login because needLogin is set.
            BaseResponseBean b = new BaseResponseBean(); b.setMsg("请先登录");
            loadEmpty(b);
        }
    }

    private void handleGameResult(CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Only the exact string "1" under list.is_open counts as open; any other value, null
        // included, takes the closed branch.
        if ("1".equals(callback.getPropertyInJson("is_open", "list"))) {
            // The user is looked up again because this can run up to minLoadingTime after the
            // request; if no one is logged in now, no integral is saved, but the event is still
            // posted.
            UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
            if (user != null && user.getIsLogin()) {
                // The cast selects String.valueOf(Object), which turns a null property into the
                // text "null"; the next check replaces that with "0".
                user.setIntegral(String.valueOf((Object) callback.getPropertyInJson("integral", "list")));
                if ("null".equalsIgnoreCase(user.getIntegral())) {
                    user.setIntegral("0");
                }
                GreenDaoHelper.getInstance().saveUser();
            }
            // The event posted here has no argument; the closed branch below posts it with true,
            // so subscribers can tell the two outcomes apart.
            EventBus.getDefault().post(new GameLoadedEvent());
        } else {
            // A person who left the loading page before this ran gets no notice: the page is
            // detached and has no context to open it with. The game still closes.
            if (isAdded()) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("intent_type", 900);
                startActivity(intent);
            }
            EventBus.getDefault().post(new GameLoadedEvent(true));
        }
    }

    @Override
    public void onRetryClick(View v) {
        // When the page failed for lack of login, retry opens the password login screen; otherwise
        // the base class's retry behaviour runs.
        if (needLogin) {
            Intent intent = new Intent(getContext(), LoginByPwdActivity.class);
            startActivity(intent);
        } else {
            super.onRetryClick(v);
        }
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_game_loading;
    }

    @Override
    protected void initViews() {
        // Top padding equal to the status bar height keeps the title and content below the status
        // bar.
        getView(R.id.layoutRoot).setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        setTitle(R.mipmap.app_back, "加载中...", 0);
    }
}
