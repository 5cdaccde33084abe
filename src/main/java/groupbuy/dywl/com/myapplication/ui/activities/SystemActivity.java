/*
 * Lists the logged-in user's system messages in a paged XRecyclerView and lets the user open or
 * delete them. loadMessages fetches the page held in pageIndex, replacing the list on page 1 and
 * appending on later pages; pull-to-refresh resets the page and load-more advances it. A long
 * press shows a confirmation popup whose listener deletes the message on the server. After the
 * server confirms, the message is removed from the shared messages list that the adapter displays.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.SystemMessageAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.SystemBean;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SystemActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<SystemBean.ListBean> messages;

    private String userId;
    private String token;
    /**
     * Page to request next. onRefresh resets it to 1, onLoadMore increments it, and failed loads
     * beyond page 1 step it back.
     */
    private int pageIndex = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_system;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "系统消息", "");
        bindViews();
    }

    private void bindViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        // The user id and token are read once here and reused by every list and delete request.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        messages = new ArrayList<>();
        adapter = new SystemMessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(clickListener);
        adapter.setOnLongClickListener(longClickListener);


        loadMessages();
    }


    ViewTagUtils.OnTaggedLongClickListener longClickListener = new ViewTagUtils.OnTaggedLongClickListener() {
        @Override
        public void onLongClick(View v, int id, int position, int id1) {
            showDeleteDialog(position);
        }
    };

    ViewTagUtils.OnTaggedClickListener clickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int id, int position, int id1) {
            // Messages whose extend1 is 1, 2 or 14 open ScoreExchangedHistoryActivity; tapping any
            // other message does nothing.
            switch (messages.get(position).extend1) {
                case 1:
                case 2:
                case 14:
                    openActivity(ScoreExchangedHistoryActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    private void showDeleteDialog(final int position) {
        BaseTipPopup popup = new CommonUnforcedInteractivePopup(this.getBaseContext());
        popup.setContentTextStyle(R.style.Popup_ExitLogin);
        popup.setContent("确定删除该消息?");
        // The single listener in the array calls deleteMessage with the position captured when the
        // popup was created.
        popup.setButtons(1, new String[]{"确定", "取消"},
                new BasePopup.OnClickListener[]{

                        new BasePopup.OnClickListener() {
                            @Override
                            public void onClick() {
                                deleteMessage(position);
                            }
                        }
                }).showWithAnimator();
    }

    private void deleteMessage(final int position) {
        setLoading(true);
        HttpRequestHelper.deletemsg(userId, token, "" + messages.get(position).id, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // The row is removed by position only after the server reports success, so a
                    // failed delete leaves the list unchanged.
                    messages.remove(position);
                    adapter.notifyDataSetChanged();
                    SystemActivity.this.showMessage("刪除成功");
                    // Refresh and load-more are switched back on after a successful delete.
                    recyclerView.setPullRefreshEnabled(true);
                    recyclerView.setLoadingMoreEnabled(true);
                } else {
                    SystemActivity.this.showMessage(getResponseBean().getMsg());
                }
                // Both completion calls run whatever the result, so any refresh or load-more in
                // progress stops its indicator.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                SystemActivity.this.setLoading(false);
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    private void loadMessages() {
        HttpRequestHelper.systemmsg(userId, token, pageIndex, new CustomHttpResponseCallback<SystemBean>() {
            @Override
            public void onSuccess() {
                // loadCompleted runs before the success check so the base loading state ends on
                // every response.
                SystemActivity.this.loadCompleted();
                if (isSuccess()) {
                    // Page 1 replaces the list, so a refresh does not duplicate rows; later pages
                    // append.
                    if (pageIndex == 1) {
                        messages.clear();
                    }
                    messages.addAll(getResponseBean().list);
                    adapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    // A failed first page shows the base empty state. A failed later page steps
                    // pageIndex back, so the next load-more retries that page, and marks the list
                    // as having no more.
                    if (pageIndex == 1) {
                        SystemActivity.this.loadEmpty(getResponseBean());
                        recyclerView.refreshComplete();
                    }
                    if (pageIndex > 1) {
                        pageIndex--;
                        recyclerView.loadMoreComplete();
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // On a network error only pages after the first are stepped back; page 1 stays as
                // it is for the next refresh.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadMessages();
    }
}
