/*
 * Shows the logged-in user's task list from one request and opens a task's progress screen on tap.
 * initData builds the adapter over taskList, attaches the item listener and calls loadTasks, whose
 * success callback replaces the list contents and redraws.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.MyTaskAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MyTaskBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseLoadDataActivity {

    private XRecyclerView recyclerView;
    private MyTaskAdapter taskAdapter;
    private List<MyTaskBean.ListBean> taskList;
    private String userId, token;


    @Override
    protected int layoutResId() {
        return R.layout.activity_my_task;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "我的任务", "");
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // No refresh or load-more listener is set, so loadTasks runs only once, from initData.
        recyclerView.setRefreshing(false);
    }

    @Override
    protected void initData() {
        // User id and token come from the stored login and are read once, for loadTasks.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        taskList = new ArrayList<>();
        taskAdapter = new MyTaskAdapter(this, taskList);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnClickListener(itemClickListener);
        loadTasks();
    }

    /**
     * 加载我的任务
     */
    private void loadTasks() {
        HttpRequestHelper.mytaskList(userId, token, new CustomHttpResponseCallback<MyTaskBean>() {
            @Override
            public void onSuccess() {
                // MyTaskActivity.super calls the base class's loadCompleted from inside the
                // callback. A successful status replaces taskList wholesale; any other status
                // shows the empty state.
                MyTaskActivity.super.loadCompleted();
                if (isSuccess()) {
                    taskList.clear();
                    taskList.addAll(getResponseBean().list);
                    taskAdapter.notifyDataSetChanged();
                } else {
                    loadEmpty(getResponseBean());
                }

            }
        });
    }

    /**
     * item 点击
     */
    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int topPos, int botPos, int viewId) {
            Intent intent = new Intent(MyTaskActivity.this, TaskProgressActivity.class);
            intent.putExtra("intent_id", taskList.get(botPos).taskid);
            intent.putExtra("intent_data", taskList.get(botPos).is_finish);
            startActivity(intent);
        }
    };
}
