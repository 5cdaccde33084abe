/*
 * Builds the maker home screen from a single factorRing request. The user's profile fills the
 * header, the task list fills the recycler, and the other rows open related screens. The loaded
 * user is kept in a field because the upgrade row needs its rank. Task rows report clicks through
 * taskClickListener with a tag. Claiming a task calls getTask and, on success, sets that task's
 * form to 2 in place, so the adapter redraws it without reloading the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.MakerTaskAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MakerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 团利创客主页：创客资料（头像、昵称、等级、财富值、积分）、最新任务（最多四条，可领取）以及龙虎榜、创客圈、
 * 创客升级、星选创客的入口。Data comes from HttpRequestHelper.factorRing.
 */
public class MakerActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ImageView headImage;
    private TextView nameText;
    private TextView levelText;
    private TextView valueText;
    private TextView integralText;
    private RecyclerView taskRecycler;

    private List<MakerBean.ListBean.TaskBean> taskList;
    private MakerTaskAdapter taskAdapter;
    /**
     * Null until factorRing returns a user, and the upgrade row does nothing until then.
     */
    private MakerBean.ListBean.UserBean user;

    @Override
    protected int layoutResId() {
        return R.layout.activity_maker;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "团利创客", "");
        headImage = findView(R.id.iv_head);
        nameText = findView(R.id.tv_name);
        levelText = findView(R.id.tv_level);
        valueText = findView(R.id.tv_value);
        integralText = findView(R.id.tv_integral);
        taskRecycler = findView(R.id.recyclerView);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        taskList = new ArrayList<>();
        taskAdapter = new MakerTaskAdapter(this, taskList);
        // Set before the adapter makes its holders, which take the listener when built.
        taskAdapter.setOnClickListener(taskClickListener);
        taskRecycler.setAdapter(taskAdapter);
    }

    @Override
    protected void registerViewEvent() {
        findView(R.id.tv_more).setOnClickListener(this);
        findView(R.id.rl_ranking).setOnClickListener(this);
        findView(R.id.rl_circle).setOnClickListener(this);
        findView(R.id.rl_upgrade).setOnClickListener(this);
        findView(R.id.rl_info).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Not paged and with no refresh: one request fills both the profile and the tasks, so the
        // screen shows what came back when it opened.
        HttpRequestHelper.factorRing(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                new CustomHttpResponseCallback<MakerBean>() {
                    @Override
                    public void onSuccess() {
                        // An unsuccessful reply or one without a list shows the empty state and
                        // leaves the views unfilled.
                        if (isSuccess() && getResponseBean().list != null) {
                            loadCompleted();
                            showMaker(getResponseBean().list);
                        } else {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        // Any failure shows the error state, since nothing has been loaded to fall
                        // back on.
                        super.onError(e);
                        loadError(e);
                    }
                });
    }

    private void showMaker(MakerBean.ListBean maker) {
        user = maker.user;
        // Without a user, the header keeps whatever the layout gives it, while the tasks below are
        // still filled.
        if (user != null) {
            GlideHelper.loadImageWithDefaultImage(headImage, user.headimg);
            // The real name wins, and an empty one falls back to the nickname.
            nameText.setText(TextUtils.isEmpty(user.realname) ? user.nickname : user.realname);
            // Uses the rank's name when there is a rank with a non-empty name, and level_name
            // otherwise.
            levelText.setText(user.rank != null && !TextUtils.isEmpty(user.rank.name) ? user.rank.name : user.level_name);
            // Empty values read as 0, so an empty empirical_value shows "0财富值" and an empty
            // integral below shows "0积分".
            valueText.setText((TextUtils.isEmpty(user.empirical_value) ? "0" : user.empirical_value) + "财富值");
            integralText.setText((TextUtils.isEmpty(user.integral) ? "0" : user.integral) + "积分");
        }
        // Tasks are replaced, not merged, and a null task list leaves the recycler empty.
        taskList.clear();
        if (maker.task != null) {
            taskList.addAll(maker.task);
        }
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * 256: the row of a claimed task opens its progress; 257: the button claims the task.
     */
    private ViewTagUtils.OnTaggedClickListener taskClickListener = new ViewTagUtils.OnTaggedClickListener() {
        // A field initializer, so it exists from construction on, before initViews passes it on.
        // position indexes taskList as it stands at the click.
        @Override
        public void onClick(View v, int tag, int position, int extra) {
            switch (tag) {
                case 256:
                    Intent intent = new Intent(MakerActivity.this, TaskProgressActivity.class);
                    // Both the task's id and its form go to the progress screen.
                    intent.putExtra("intent_id", taskList.get(position).taskID);
                    intent.putExtra("intent_data", taskList.get(position).form);
                    startActivity(intent);
                    break;
                case 257:
                    claimTask(position, (TextView) v);
                    break;
                default:
                    break;
            }
        }
    };

    private void claimTask(final int position, final TextView button) {
        // The loading state is switched off in both onSuccess and onError, so every claim ends
        // with it cleared.
        setLoading(true);
        // The task id is read when the claim starts, and position is used again when the reply
        // arrives, so the list is expected to keep its order in between.
        HttpRequestHelper.getTask(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                taskList.get(position).taskID, new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess() {
                        setLoading(false);
                        if (isSuccess()) {
                            // Form 2 is set locally, so the row redraws as claimed without
                            // fetching the tasks again.
                            taskList.get(position).form = 2;
                            taskAdapter.notifyDataSetChanged();
                        }
                        // The server's message is shown whether or not the claim succeeded.
                        showMessage(getResponseBean().getMsg());
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        // Only the loading state is undone; the task keeps its form and can still
                        // be claimed.
                        setLoading(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                openActivity(TaskActivity.class);
                break;
            case R.id.rl_ranking:
                openActivity(RankingListActivity.class);
                break;
            case R.id.rl_circle:
                openActivity(MakerCircleActivity.class);
                break;
            case R.id.rl_upgrade:
                // Before the profile loads, or for a user with no rank, the upgrade row does
                // nothing.
                if (user == null || user.rank == null) {
                    break;
                }
                Intent intent = new Intent(this, MakerGoUpActivity.class);
                // The rank id is sent as a String, and the level is sent as it is stored on the
                // user.
                intent.putExtra("user_rankId", String.valueOf(user.rank.id));
                intent.putExtra("user_rank", user.rank.name);
                intent.putExtra("lever", user.level);
                startActivity(intent);
                break;
            case R.id.rl_info:
                openActivity(MakerBaseMsgActivity.class);
                break;
        }
    }
}
