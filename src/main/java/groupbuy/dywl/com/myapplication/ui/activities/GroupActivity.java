/*
 * Shows the signed-in user's group chats in a list and opens a team chat session when a row is
 * tapped. initViews builds the recycler with a header row whose ll_group area starts the
 * group-creation screen, and binds the adapter to the shared teams list, which stays empty until a
 * query returns. Every onResume queries TeamService again, clears teams and refills it in the
 * callback, so the list is current each time the screen comes back. Success, failure and exception
 * all clear the loading indicator that the query set.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TeamListAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表
 */

public class GroupActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView recyclerView;
    private TeamListAdapter adapter;
    private LinearLayout groupLayout;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never reassigned,
     * so notifyDataSetChanged shows the new rows.
     */
    private ArrayList<Team> teams;

    private View headerView;

    @Override
    protected int layoutResId() {
        return R.layout.activity_group;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "群聊", "");

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        headerView = LayoutInflater.from(this).inflate(R.layout.head_group, null);
        groupLayout = (LinearLayout) headerView.findViewById(R.id.ll_group);;
        recyclerView.addHeaderView(headerView);
        // Refreshing is stopped and load-more is disabled, because the whole team list arrives in
        // one query.
        recyclerView.setRefreshing(false);
        recyclerView.setLoadingMoreEnabled(false);

        groupLayout.setOnClickListener(this);
        teams = new ArrayList<>();
        adapter = new TeamListAdapter(this, teams);
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(itemClickListener);
    }

    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int viewId, int position, int id) {
            // A team with no id cannot open a session, so a message is shown instead.
            if(teams.get(position).getId()!=null){
                NimUIKit.startTeamSession(getContext(), teams.get(position).getId());
            }else{
                showMessage("该群聊不存在！！");
            }

        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTeamList();
    }

    // 查询群数据
    private void loadTeamList() {
        setLoading(true);
        NIMClient.getService(TeamService.class).queryTeamList()
                .setCallback(new RequestCallback<List<Team>>() {
                    @Override
                    public void onSuccess(List<Team> teams) {
                        updateTeamList(teams);
                    }

                    // Clears before adding so a repeated query does not duplicate rows; an empty
                    // or null result leaves the list empty but still notifies the adapter and ends
                    // loading.
                    public void updateTeamList(List<Team> teams) {
                        GroupActivity.this.teams.clear();
                        if(!SystemUtils.isCollectionEmpty(teams)){
                            GroupActivity.this.teams.addAll(teams);
                        }
                        adapter.notifyDataSetChanged();
                        setLoading(false);
                    }

                    @Override
                    public void onFailed(int code) {
                        setLoading(false);
                        // The SDK failure code is appended to the localized prefix, e.g. code 408
                        // shows the prefix followed by 408.
                        showMessage(getString(R.string.nim_requestFail) + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        setLoading(false);
                        showMessage(R.string.tip_requestError);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_group:
                // 发起群聊
                Intent intent2 = new Intent(GroupActivity.this, GroupAddFriendActivity.class);
                // intent_data 1 puts the picker in contact-selection mode with a confirm button;
                // intent_type is not sent, so it defaults to 0 and confirming creates a new team
                // instead of adding members.
                intent2.putExtra("intent_data",1);
                startActivity(intent2);
                break;
        }
    }
}
