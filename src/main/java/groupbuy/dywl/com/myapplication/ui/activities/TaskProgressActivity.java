/*
 * Shows one task's details: its value, time status, type, the users recorded against it, and a web
 * page loaded from a path the server returns. initData takes the task id from the launching intent
 * and the user id and token from the login record, then loadTaskProgress fetches everything in one
 * request. The callback fills the user list and hides its section when the list is empty. If the
 * task object is present, it fills the header from is_finish and type and loads the page into the
 * WebView prepared by setupWebView.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.TaskProgressAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskProgressBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *任务进度
 */
public class TaskProgressActivity extends BaseLoadDataActivity{

    private WebView webView;
    private ListView listView;

    private TextView valueText;
    private TextView timeText;
    private TextView typeText;
    private TextView statusText;
    private TextView numText;

    private ImageView statusIcon;

    private RelativeLayout topLayout;
    private LinearLayout itemLayout;

    private TaskProgressAdapter adapter;
    private List<TaskProgressBean.ListBean.TaskUserBean> taskUserList;

    private String userId;
    private String token;
    private String taskId;
    private int form;

    @Override
    protected int layoutResId() {
        return R.layout.activity_task_progress;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"任务详情","");
        bindViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    @Override
    protected void initData() {

        taskId = getIntent().getStringExtra("intent_id");
        // form defaults to 0 when the extra is absent.
        form = getIntent().getIntExtra("intent_data",0);

        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        taskUserList = new ArrayList<>();
        adapter = new TaskProgressAdapter(this,taskUserList);
        listView.setAdapter(adapter);

        loadTaskProgress();
    }

    private void bindViews(){
        webView = (WebView) findViewById(R.id.webView);
        listView = (ListView) findViewById(R.id.listView);
        valueText = (TextView) findViewById(R.id.tv_value);
        timeText = (TextView) findViewById(R.id.tv_time);
        typeText = (TextView) findViewById(R.id.tv_type);
        statusText = (TextView) findViewById(R.id.tv_status);
        numText = (TextView) findViewById(R.id.tv_num);
        statusIcon = (ImageView) findViewById(R.id.iv_tpe);

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        itemLayout = (LinearLayout) findViewById(R.id.ll_item);

        // The header background uses the theme focus color, read through the base class's gColor.
        topLayout.setBackgroundColor(gColor(R.color.theme_focus));

        setupWebView();
    }

    private void setupWebView(){
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the server-provided page.
        settings.setJavaScriptEnabled(true);
        // Mixed-content mode exists only from Lollipop (API 21), so earlier versions skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Every link tapped in the page loads in this same WebView; returning true tells WebView
        // the load was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void loadTaskProgress(){
        HttpRequestHelper.taskInfo(userId, token, taskId, new CustomHttpResponseCallback<TaskProgressBean>() {
            @Override
            public void onSuccess() {

                // The loading state ends before the result check, so it ends for both branches.
                TaskProgressActivity.super.loadCompleted();

                if(isSuccess()){
                    taskUserList.clear();
                    // isCollectionEmpty covers a null or empty task_user. The list is still
                    // cleared first, so an empty result leaves no stale rows.
                    if(!SystemUtils.isCollectionEmpty(getResponseBean().list.task_user)){

                        taskUserList.addAll(getResponseBean().list.task_user);
                    }
                    adapter.notifyDataSetChanged();

                    // The users section is hidden whenever no users came back.
                    if(SystemUtils.isCollectionEmpty(taskUserList)){
                        itemLayout.setVisibility(View.GONE);
                    }else{
                        itemLayout.setVisibility(View.VISIBLE);
                    }

                    // Header fields and the web page are filled only when the task object exists;
                    // otherwise they keep what the layout shows.
                    if(getResponseBean().list.task!=null){

                        valueText.setText("财富值"+getResponseBean().list.task.value+"点");
                        // Enlarges the characters from index 3 to length-1, which is the number
                        // between the three-character prefix and the trailing "点". For example,
                        // "财富值50点" has length 6, so the range 3..5 covers "50".
                        StringUtils.setTextSizeType(valueText, 2f,3, valueText.getText().toString().length()-1);
                        statusIcon.setVisibility(View.VISIBLE);
                        // Any is_finish value other than 1, 2 or 3 leaves the time text and the
                        // icon image unchanged, although the icon has already been made visible.
                        switch (getResponseBean().list.task.is_finish){
                            case 1:
                                // The later time goes first in both calls: finish before start
                                // here, and end before now below.
                                String finishTimeDiff = StringUtils.getDistanceTime(getResponseBean().list.task.finish_time,
                                        getResponseBean().list.task.start_time);
                                timeText.setText("完成时间: "+finishTimeDiff);
                                statusIcon.setImageResource(R.mipmap.wancheng1);
                                break;
                            case 2:
                                String nowTimeDiff = StringUtils.getDistanceTime(getResponseBean().list.task.end_time,
                                        getResponseBean().list.task.now_time);
                                timeText.setText("剩余时间: "+nowTimeDiff);
                                statusIcon.setImageResource(R.mipmap.jinxing1);

                                break;
                            case 3:
                                // An expired task shows zero hours left without calling
                                // getDistanceTime.
                                timeText.setText("剩余时间: "+"0小时 ");
                                statusIcon.setImageResource(R.mipmap.guoqi1);
                                break;
                        }
                        // type 1 and type 2 are maker and merchant referrals; any other value,
                        // including 0, is shown as a member referral.
                        switch (getResponseBean().list.task.type){
                            case 1:
                                typeText.setText("推荐创客任务");
                                statusText.setText("推荐创客");
                                numText.setText("成功推荐"+getResponseBean().list.task.number+"人成为创客");
                                break;
                            case 2:
                                typeText.setText("推荐商家任务");
                                statusText.setText("推荐商家");
                                numText.setText("成功推荐"+getResponseBean().list.task.number+"人成为商家");
                                break;
                            default:
                                typeText.setText("推荐会员任务");
                                statusText.setText("推荐会员");
                                numText.setText("成功推荐"+getResponseBean().list.task.number+"人成为会员");
                                break;
                        }
                        // The server's system field is appended as a path to a fixed API base
                        // address.
                        webView.loadUrl("https://api.shop.example/apiv200/"+getResponseBean().list.system);
                    }
                }else{
                    // An unsuccessful response shows the base class's empty state.
                    loadEmpty(getResponseBean());
                }
            }
        });
    }
}
