/*
 * Shows the logged-in user's tasks as a paged list with pull-to-refresh and load-more, and lets
 * each row either open that task's progress screen or claim its reward. initData reads the user id
 * and token, attaches the adapter and fetches page 1. onRefresh and onLoadMore change pageNum and
 * call loadTaskList again; its callback clears the list only for page 1 and otherwise appends.
 * When a later page fails or comes back unsuccessful, pageNum is stepped back and load-more is
 * switched off. Row clicks arrive through a tagged click listener that carries the row position.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TaskAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskListBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 任务列表
 */
public class TaskActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener{


    private XRecyclerView recyclerView;
    private View emptyView;
    /**
     * Page index sent with each list request, starting at 1. The callback reads this field when
     * the response arrives, not the value it had when the request was sent, to decide between
     * replacing and appending.
     */
    private int pageNum=1;

    private TaskAdapter adapter;
    private List<TaskListBean.ListBean> taskList;
    private TaskListBean taskListResponse;

    private String userId;
    private String token;


    @Override
    protected int layoutResId() {
        return R.layout.activity_task;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"任务列表","");
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        // Starts without the refresh indicator; the first page is requested from initData instead.
        recyclerView.setRefreshing(false);

        ((TextView)findViewById(R.id.textView)).setText("还没有数据哦!");
    }

    @Override
    protected void registerViewEvent() {

    }

    @Override
    protected void initData() {

        // Both values come from the stored login record and are sent with every request on this
        // screen, so a logged-in user is expected here.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        // taskList is never reassigned after this; every load changes it in place and then calls
        // notifyDataSetChanged.
        taskList = new ArrayList<>();
        adapter = new TaskAdapter(this,taskList);
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(clickListener);

        loadTaskList();
    }

    private void loadTaskList(){
        HttpRequestHelper.taskList(userId, token, pageNum, new CustomHttpResponseCallback<TaskListBean>() {
            @Override
            public void onSuccess() {
                // Ends the base class's loading state before the result is checked, so it is
                // cleared on both the success and the failure branch.
                TaskActivity.super.loadCompleted();
                taskListResponse = getResponseBean();
                if(isSuccess()){
                    // Page 1 comes from the first load or a pull-to-refresh, so the old rows are
                    // replaced; any higher page is appended. For example, after two load-mores
                    // pageNum is 3 and the third page's items go after the first two pages.
                    if(pageNum==1){
                        taskList.clear();
                    }
                    taskList.addAll(taskListResponse.list);
                    adapter.notifyDataSetChanged();

                    // Both indicators are stopped because this branch serves refresh and load-more
                    // alike.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    // A first page that comes back unsuccessful shows the empty view in place of
                    // the list.
                    if(pageNum==1) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView.refreshComplete();
                    }
                    // A later page that comes back unsuccessful undoes the increment made in
                    // onLoadMore, for example from 3 back to 2, so pageNum again names the last
                    // page that loaded. Load-more is then switched off.
                    if(pageNum>1){
                        --pageNum;
                        recyclerView.setNoMore(true);
                        recyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(HttpRequestException ex) {
                // Recovers the same way as the unsuccessful-response branch; loadCompleted is not
                // called directly on this path.
                super.onError(ex);
                if(pageNum==1) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                }
                if(pageNum>1){
                    --pageNum;
                    recyclerView.setNoMore(true);
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Claims the reward of the task at position. On success the row's button becomes a grey,
     * unclickable "received" label without reloading the list. position indexes taskList, so it
     * must match the rows currently shown.
     */
    private void receiveReward(int position, final TextView textView){
        // The loading indicator is turned off again in both onSuccess and onError.
        setLoading(true);
        HttpRequestHelper.getTask(userId, token, taskList.get(position).taskID, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                setLoading(false);
                if(isSuccess()){
                    textView.setText("已领取");
                    textView.setTextColor(0xff6b6b6b);
                    textView.setBackgroundResource(R.drawable.unlogin_shape_gray);
                    textView.setClickable(false);

                    // The server's message is shown on success and on failure.
                    showMessage(getResponseBean().getMsg());
                }else{
                    showMessage(getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException ex) {
                super.onError(ex);
                setLoading(false);
            }
        });
    }


    /**
     * 点击事件响应处理
     */
    private ViewTagUtils.OnTaggedClickListener clickListener = new ViewTagUtils.OnTaggedClickListener() {

        @Override
        public void onClick(View v, int tag, int position, int whichBtnForListView) {
            // tv_get is looked up inside the clicked view and is used only by the reward case.
            TextView textView = v.findViewById(R.id.tv_get);
            switch (tag) {
                // Opens the progress screen, passing the task's id and its form value under the
                // extra keys that TaskProgressActivity reads.
                case 256:
                    Intent intent = new Intent(TaskActivity.this,TaskProgressActivity.class);
                    intent.putExtra("intent_id", taskList.get(position).taskID);
                    intent.putExtra("intent_data",taskList.get(position).form);
                    startActivity(intent);

                    break;

                // Claims the reward for this row and updates its button in place.
                case 257:
                    receiveReward(position,textView);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Going back to the first page makes the callback replace the list instead of appending to
        // it.
        pageNum = 1;
        loadTaskList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent; the callback steps it back if this page fails or
        // comes back unsuccessful.
        pageNum++;
        loadTaskList();
    }
}
