/*
 * Looks up an instant-messaging team by the id in "intent_id" and shows its icon, name and member
 * count. The button label depends on whether the user already belongs to the team. A tap sends
 * logged-out users to the password login screen. Members are taken straight into the team chat,
 * and anyone else applies to join and is taken into the chat once the application succeeds. Both
 * requests show a loading state that every callback clears.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;

/**
 * 描述：群详情界面
 */

public class QcJoinGroupActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView memberCountView;
    private TextView joinButton;

    private String groupId;

    /**
     * Null until searchTeam2 succeeds, and onClick ignores join taps while it is null.
     */
    private Team team;//当前的群对象

    @Override
    protected int layoutResId() {
        return R.layout.activity_qc_join_gropu;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_QcJoinGropuActivity));
        bindViews();
    }

    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        memberCountView = (TextView) findViewById(R.id.tv_num);
        joinButton = (TextView) findViewById(R.id.tv_join);
        joinButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra("intent_id");
        searchTeam2();
    }

    /**
     * 搜索群
     */
    private void searchTeam2() {
        setLoading(true);
        // RequestCallback is used raw, so onSuccess receives an Object and casts it to Team before
        // handing it on.
        NIMClient.getService(TeamService.class).searchTeam(groupId).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleTeamFound((Team) o);
            }

            // A plain helper on the anonymous callback, not an override. It stores the team on the
            // activity, which lets onClick act, and fills the header; a team of 12 members shows
            // "(12)". The button reads "进入群聊" for a member and "加入该群聊" otherwise.
            public void handleTeamFound(Team team) {
                setLoading(false);
                QcJoinGroupActivity.this.team = team;
                GlideHelper.loadImageWithDefaultImage(avatarView,
                        team.getIcon(), R.mipmap.default_group, R.mipmap.default_group);
                nameView.setText(team.getName());
                memberCountView.setText("(" + team.getMemberCount() + ")");

                if (QcJoinGroupActivity.this.team.isMyTeam()) {
                    joinButton.setText("进入群聊");
                } else {
                    joinButton.setText("加入该群聊");
                }
            }

            @Override
            public void onFailed(int i) {
                setLoading(false);
                // The failure code is appended to the message text; for example, code 404 shows
                // the request-fail string followed by 404.
                showMessage(getString(R.string.nim_requestFail) + i);
            }

            @Override
            public void onException(Throwable throwable) {
                setLoading(false);
                showMessage(R.string.tip_requestError);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join://点击加入群聊
                // The login check runs first, so a logged-out user is redirected even before the
                // team has loaded.
                if (!GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {//未登录
                    openActivity(LoginByPwdActivity.class);
                    showMessage(getString(R.string.tip_unlogin));
                    finish();
                    return;
                }
                if (team == null) {
                    return;
                }
                if (team.isMyTeam()) {
                    NimUIKit.startTeamSession(getContext(), groupId);
                    finish();
                    return;
                }
                applyJoinTeam2();
                break;
        }
    }

    /**
     * 申请加入群
     */
    private void applyJoinTeam2() {
        setLoading(true);
        // Applies with a null postscript. On success, the chat for groupId is opened and this
        // screen closes.
        NIMClient.getService(TeamService.class).applyJoinTeam(groupId, null).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleJoinSuccess((Team) o);
            }

            public void handleJoinSuccess(Team team) {
                setLoading(false);
                NimUIKit.startTeamSession(getContext(), groupId);
                showMessage("操作成功");
                finish();
            }


            @Override
            public void onFailed(int i) {
                setLoading(false);
                showMessage(getString(R.string.nim_requestFail) + i);
            }

            @Override
            public void onException(Throwable throwable) {
                setLoading(false);
                showMessage(getString(R.string.tip_requestError));
            }

        });
    }
}
