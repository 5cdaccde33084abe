/*
 * Hosts the slot game for a logged-in user and keeps the game score in step with the user's
 * integral points, cached through GreenDaoHelper. Opening the screen without a login redirects to
 * password login. Otherwise a loading fragment is stacked over the content until a GameLoadedEvent
 * pops it. The game base class asks this class for the current score and whether a round may
 * start, and it reports each round's start and end scores. A changed score is sent to the server
 * and added to the cached integral only once the server accepts it, and isSyncing blocks new
 * rounds while that request runs. The cached user is written to the database when the activity
 * pauses.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dywl.gameslot.GameActivity;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StatusBarHelper;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.MyBean;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.GameLoadedEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginAnotherDeviceMessageEvent;
import groupbuy.dywl.com.myapplication.ui.fragments.GameLoadingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameSlotActivity extends GameActivity implements FragmentManager.OnBackStackChangedListener {
    /**
     * True from the start to the finish of a score-count request; canPlay refuses new rounds
     * meanwhile, so no round starts before the previous result is synced.
     */
    private boolean isSyncing = false;
    /**
     * getCurrentScore requests assets from the server only while this is false; the success
     * callback sets it true.
     */
    private boolean scoreLoaded = true;

    @Override
    protected void onInitStatusBar() {
        new StatusBarHelper(GameSlotActivity.this).setStatusBarColor(R.color.theme_dark);
        // The login check comes before the fragment is added, and the return keeps a finishing
        // activity from adding it.
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null || !GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            ToastUtils.show(getCurrentActivity(), "请先登录");
            startActivity(new Intent(getCurrentActivity(), LoginByPwdActivity.class));
            finish();
            return;
        }
        GameLoadingFragment fragment = new GameLoadingFragment();
        // The fragment covers the whole content area and is pushed on the back stack under its
        // class name, so the popBackStackImmediate in onGameLoadedMessageEvent removes it;
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    protected int getCurrentScore() {
        // Stays 0 when no user is logged in.
        int currentScore = 0;
        final UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        if (user != null && user.getIsLogin()) {
            if (!scoreLoaded) {
                // The request is asynchronous, so this call still returns the cached integral;
                // when the reply arrives, a non-empty integral is saved and updateShowTotalScore
                // refreshes the display.
                HttpRequestHelper.getUserAssets(user.getUserid(), user.getToken(), new CustomHttpResponseCallback<MyBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            scoreLoaded = true;
                            if (!TextUtils.isEmpty(getResponseBean().list.integral)) {
                                GreenDaoHelper.getInstance().getCurrentLoginedUser().setIntegral(getResponseBean().list.integral);
                                GreenDaoHelper.getInstance().saveUser();
                                updateShowTotalScore();
                            }
                        }
                    }
                });
            }
            // The integral is kept as a string and converted here, e.g. "1500" gives 1500.
            currentScore = StringUtils.tryParseInt(user.getIntegral());
        }

        return currentScore;
    }

    @Override
    protected void updateCurrentScore(int currentScore) {

    }

    @Override
    protected boolean canPlay() {
        final UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        if (user == null || !user.getIsLogin()) {
            startActivity(new Intent(getCurrentActivity(), LoginByPwdActivity.class));
            return false;
        }

        if (isSyncing) {
            ToastUtils.show(getCurrentActivity(), "请等待积分同步完成后再试");
            return false;
        }

        return true;
    }

    @Override
    protected void showToast(String text) {
        ToastUtils.show(getCurrentActivity(), text);
    }

    @Override
    protected void countPlayedScore(final int currentScore, final int endScore, int cloudZone, Integer firstRewardTimes, Integer bonusRewardTimes, Integer playTimes) {
        final UserInfoEntity user = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        if (user == null || !user.getIsLogin()) {
            startActivity(new Intent(getCurrentActivity(), LoginByPwdActivity.class));
            return;
        }

        // With no score change the delta endScore - currentScore is 0, so the integral is
        // rewritten with its own value and the display refreshed without a server call; e.g. 300
        // to 300 leaves 300.
        if (currentScore == endScore) {
            user.setIntegral("" + (StringUtils.tryParseInt(user.getIntegral()) + (endScore - currentScore)));
            updateShowTotalScore();
        } else{
            // Otherwise the round details go to the server, and the cached integral changes only
            // if the server accepts them.
            HttpRequestHelper.countGameScore(user, currentScore, endScore, cloudZone, firstRewardTimes, bonusRewardTimes, playTimes, new CustomHttpResponseCallback<OrderDetailBean>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    isSyncing = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isSyncing = false;
                }

                @Override
                public void onSuccess() {
                    if (isSuccess()) {
                        // The delta is added to the integral read when the reply arrives; e.g.
                        // integral 1000 and a round from 1000 to 1200 gives 1200, while a round
                        // from 1000 to 900 gives 900.
                        int score = StringUtils.tryParseInt(user.getIntegral());
                        user.setIntegral("" + (score + (endScore - currentScore)));
                        updateShowTotalScore();
                    } else {
                        // On rejection the cached integral is left unchanged; the server message,
                        // or a generic error if it is empty, is shown and the total display
                        // refreshed.
                        ToastUtils.show(getCurrentActivity(), TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                        updateShowTotalScore();
                    }
                }

                @Override
                public void onError(HttpRequestException e) {
                    super.onError(e);
                    ToastUtils.show(getCurrentActivity(), getString(R.string.tip_responseError));
                    updateShowTotalScore();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check matters because onResume runs on every return to the screen, and EventBus
        // throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // countPlayedScore changes only the in-memory user object, so score changes reach the
        // database here when the activity pauses.
        UserInfoEntity userInfoEntity = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        if (userInfoEntity != null && userInfoEntity.getIsLogin()) {
            GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().save(userInfoEntity);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAnotherMessageEvent(LoginAnotherDeviceMessageEvent event) {
        Logger.logErrorDefault("收到被挤通知--->被挤了");
        // Only types -1 and 2 lead to a forced logout, each passing a different mode to
        // showForcedLogout; any other type is only logged.
        if (event.type == -1){
            AccountUtils.showForcedLogout(getCurrentActivity(), 1);
        }else if (event.type == 2){
            AccountUtils.showForcedLogout(getCurrentActivity(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameLoadedMessageEvent(GameLoadedEvent event) {
        // If the game reports it is switched off, the activity closes; otherwise the loading
        // fragment is popped and the score display refreshed.
        if (event.isGameOff()) {
            finish();
            return;
        }

        getSupportFragmentManager().popBackStackImmediate();
        updateShowTotalScore();
    }

    @Override
    public void onBackStackChanged() {
        // playBGMusic is called on every back stack change, including the pop of the loading
        // fragment.
        playBGMusic();
    }
}
