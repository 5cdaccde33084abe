/*
 * Friend-request list that shows incoming requests and lets the user open a requester's contact
 * page or accept the request. initViews calls initRecycler, which reads the logged-in user's id
 * and token and connects an adapter to requestList. initData then calls loadRequests, which needs
 * those fields and refills the list with status-1 requests first. Row clicks arrive through a
 * tagged listener as view type 256 (open contact info) or 257 (accept). Accepting posts type 3
 * through sendRequestMsg, greys out that row's button in place, and sends a NIM peer-to-peer text
 * message to tell the requester.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.RequestListAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.RequestListBean;

import java.util.ArrayList;
import java.util.List;

public class RequestListActivity extends BaseLoadDataActivity {
    private RecyclerView recyclerView;
    private String userId;
    private String token;
    /**
     * This is the same list object handed to the adapter; loadRequests clears and refills it
     * instead of replacing it, and click positions index into it.
     */
    private List<RequestListBean.ListBean> requestList;
    /**
     * Holds the latest response; only its list is read, inside loadRequests.
     */
    private RequestListBean requestBean;
    private RequestListAdapter adapter;

    @Override
    protected int layoutResId() {
        return R.layout.activity_request_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"好友请求","");
        initRecycler();
    }

    @Override
    protected void initData() {
        loadRequests();
    }

    private void initRecycler() {
        requestList = new ArrayList<>();
        // The user id and token are read once here and reused by every later request on this
        // screen.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RequestListAdapter(this,requestList);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(itemClickListener);
    }

    /**
     * The position is an index into requestList, which is in the sorted order the adapter shows,
     * so get(position) returns the clicked row. The extra argument is not used.
     */
    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int viewType, int position, int extra) {
            // The agree button is found inside the clicked row so acceptRequest can update that
            // row directly.
            TextView button = (TextView) view.findViewById(R.id.tv_agree);
            switch (viewType)
            {
                case 256:   // 点击条目，查看联系人信息
                    Intent intent  = new Intent(RequestListActivity.this,ContactInfoActivity.class);
                    intent.putExtra("fuserid",requestList.get(position).fromID);
                    startActivity(intent);
                    break;
                case 257:   // 点击同意
                    acceptRequest(requestList.get(position).fromID,button);
                    break;
            }
        }
    };

    /** 同意好友请求 */
    private void acceptRequest(final String fuserId,final TextView textView)
    {
        // Loading is shown before the request and cleared in onFinish, on both success and error.
        setLoading(true);

        HttpParams httpParams = new HttpParams();
        // The empty boolean array only fills put's trailing flag parameter.
        httpParams.put("userid",userId,new boolean[0]);
        httpParams.put("token",token,new boolean[0]);
        httpParams.put("fuserid",fuserId,new boolean[0]);
        httpParams.put("type",3,new boolean[0]);     // 3 同意

        HttpRequestHelper.sendRequestMsg(httpParams, new CustomHttpResponseCallback<BaseResponseBean>()
        {
            @Override
            public void onSuccess()
            {
                if (isSuccess())
                {
                    // Only the button view changes: its text becomes "accepted", its colour
                    // becomes opaque grey, its background and click handling are removed, and the
                    // item in requestList is not modified.
                    textView.setText("已接受");
                    textView.setTextColor(0xFF6B6B6B);
                    textView.setBackgroundResource(0);
                    textView.setClickable(false);

                    // 通过云信通知对方已接受好友申请
                    IMMessage acceptIM = MessageBuilder.createTextMessage(fuserId, SessionTypeEnum.P2P, "我已经接受了你的好友申请，现在可以开始聊天了");
                    // The notice goes as a NIM peer-to-peer text to the requester's id. Success
                    // needs no action, while a failure shows the NIM error code appended to the
                    // fail message.
                    NIMClient.getService(MsgService.class).sendMessage(acceptIM, false).setCallback(new RequestCallback<Void>()
                    {
                        @Override
                        public void onSuccess(Void param)
                        {

                        }

                        @Override
                        public void onFailed(int code)
                        {
                            showMessage(getString(R.string.nim_requestFail) + code);
                        }

                        @Override
                        public void onException(Throwable exception)
                        {
                            showMessage(R.string.tip_requestError);
                        }
                    });

                    // The server's message is shown as soon as the NIM send has started, without
                    // waiting for its callback.
                    showMessage(getResponseBean().getMsg());
                }
                else
                {
                    showMessage(getResponseBean().getMsg());
                }

            }

            @Override
            public void onError(HttpRequestException ex)
            {
                super.onError(ex);
                showMessage(getString(R.string.tip_requestError));
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                setLoading(false);
            }
        });

    }

    /** 获取所有的好友请求 */
    private void loadRequests()
    {
        HttpRequestHelper.requestList(userId, token, new CustomHttpResponseCallback<RequestListBean>() {
            @Override
            public void onSuccess() {
                requestBean = getResponseBean();
                // loadCompleted runs only for a successful response; a failed response shows the
                // empty state instead.
                if (isSuccess()) {

                    loadCompleted();
                    requestList.clear();

                    // 按状态分组，status 为 1 的排在前面
                    List<RequestListBean.ListBean> receivedList = new ArrayList<>();
                    List<RequestListBean.ListBean> unReceiveList = new ArrayList<>();

                    // This is a stable split: statuses [0,1,2,1] become [1,1,0,2], and the entries
                    // keep their original order inside each group.
                    for (int i = 0; i < requestBean.list.size(); i++) {
                        if (requestBean.list.get(i).status == 1)
                            receivedList.add(requestBean.list.get(i));
                        else
                            unReceiveList.add(requestBean.list.get(i));
                    }

                    requestList.addAll(receivedList);
                    requestList.addAll(unReceiveList);

                    // The whole list is refreshed because its contents and order may both have
                    // changed.
                    adapter.notifyDataSetChanged();
                } else {
                    loadEmpty();
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                // A network failure shows the error state, and the list keeps whatever it last
                // held.
                loadError();
            }
        });
    }
}
