/*
 * Shows the user's wealth-value record: the avatar, the total value of all returned tasks, the
 * part of it finished today, and a list of those tasks. initData reads the login record, attaches
 * the adapter, loads the avatar and calls loadTaskInfo, which fetches all records in one request
 * with no paging. The callback refills taskList, then adds each task's value to totalValue, and
 * also to todayTotal when its finish date formats the same as today's date.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TaskInfoAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 财富值纪录
 */
public class TaskInfoActivity extends BaseLoadDataActivity{
    private XRecyclerView recyclerView;

    private RoundImageView headImage;
    private TextView totalValueText;
    private TextView todayValueText;

    /**
     * Running sums that the loadTaskInfo callback adds to. They start at zero when the activity is
     * created and nothing in this class resets them.
     */
    private int todayTotal;
    private int totalValue;

    private String userId;
    private String token;
    private String headImageUrl;

    /**
     * Both hold dates formatted by StringUtils.getDaToString; equal strings mean a task counts
     * toward today's total.
     */
    private String todayDate;
    private String finishDate;

    private TaskInfoAdapter adapter;
    private List<TaskInfoBean.ListBean.TaskBean> taskList;

    @Override
    protected int layoutResId() {
        return R.layout.activity_task_info;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"财富值记录","");
        bindViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    @Override
    protected void initData() {

        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        headImageUrl = GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg();

        taskList = new ArrayList<>();
        adapter = new TaskInfoAdapter(this,taskList);
        recyclerView.setAdapter(adapter);

        // The same default head drawable is passed for both fallback arguments.
        GlideHelper.loadImageWithDefaultImage(headImage,headImageUrl,
                R.mipmap.defult_head,R.mipmap.defult_head);

        loadTaskInfo();
    }

    private void bindViews(){

        headImage = (RoundImageView) findViewById(R.id.iv_head);
        totalValueText = (TextView) findViewById(R.id.tv_num);
        todayValueText = (TextView) findViewById(R.id.tv_today_num);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setRefreshing(false);

        // Passes 2f for the range from index 0 to length-3, so the last three characters, the
        // "财富值" suffix, are left out. The same call is repeated after the text is replaced.
        StringUtils.setTextSizeType(totalValueText, 2f,0, totalValueText.getText().toString().length()-3);
    }

    private void loadTaskInfo(){
        // Divided by 1000 to get seconds, the same unit in which finish_time is passed to this
        // formatter below.
        todayDate = StringUtils.getDaToString(System.currentTimeMillis() / 1000);

        HttpRequestHelper.taskMessage(userId, token, new CustomHttpResponseCallback<TaskInfoBean>() {
            @Override
            public void onSuccess() {
                TaskInfoActivity.super.loadCompleted();
                if(isSuccess()){
                    taskList.clear();
                    // task can be null, so it is checked before it is added.
                    if(getResponseBean().list.task != null){
                        taskList.addAll(getResponseBean().list.task);
                    }
                    adapter.notifyDataSetChanged();

                    // Totals are updated only when at least one task came back; otherwise the base
                    // class's empty state is shown.
                    if(!SystemUtils.isCollectionEmpty(getResponseBean().list.task)){
                        for (int i = 0; i < getResponseBean().list.task.size(); i++) {
                            totalValue += getResponseBean().list.task.get(i).value;

                            finishDate = StringUtils.getDaToString(getResponseBean().list.task.get(i).finish_time);
                            // Example: a task finished today with value 5 adds 5 to both sums,
                            // while one finished yesterday adds only to totalValue.
                            if(todayDate.equals(finishDate)){
                                todayTotal += getResponseBean().list.task.get(i).value;
                            }
                        }

                        totalValueText.setText(totalValue+"财富值");
                        todayValueText.setText("今日累计"+todayTotal+"财富值");

                        // For "120财富值" the length is 6, so the range 0..3 enlarges just "120".
                        StringUtils.setTextSizeType(totalValueText, 2f,0, totalValueText.getText().toString().length()-3);
                    }else{
                        loadEmpty(getResponseBean());
                    }
                }else{
                    // An unsuccessful response also leads to the empty state.
                    loadEmpty(getResponseBean());
                }
            }
        });
    }
}
