/*
 * Transfer start screen. A header holds two entries, one to pick a contact and one to transfer to
 * an account, above a list of recently used accounts loaded once from the server. Each route
 * forwards the intent_score extra this screen received, and a ChongZhiEvent from the event bus
 * closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.AccountAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener2;
import groupbuy.dywl.com.myapplication.model.bean.RecentlyAccountBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private XRecyclerView recycler;
    private AccountAdapter adapter;
    private List<RecentlyAccountBean.ListBean> accounts;
    private LinearLayout friendLayout, accountLayout;
    private TextView recentlyLabel;

    @Override
    protected int layoutResId() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void initViews() {
        // Done in initViews so handlerEvent can receive ChongZhiEvent while this screen is open.
        registerEventBus();
        setTitle(R.mipmap.app_back, "转账", "");
        View headView;
        recycler = getView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Inflated with recycler as parent but not attached, so its layout params apply;
        // addHeaderView then places it above the account rows.
        headView = LayoutInflater.from(this).inflate(R.layout.transfer_head, recycler, false);

        recycler.addHeaderView(headView);
        friendLayout = (LinearLayout) headView.findViewById(R.id.trans_friend);
        accountLayout = (LinearLayout) headView.findViewById(R.id.trans_account);
        recentlyLabel = (TextView) headView.findViewById(R.id.tv_recently);

        friendLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);

        // The adapter shows this list; initData replaces its contents in place.
        accounts = new ArrayList<>();
        adapter = new AccountAdapter(accounts);
        recycler.setAdapter(adapter);
        // The recent list is one fixed page, so both pull-to-refresh and load-more are off.
        recycler.setLoadingMoreEnabled(false);
        recycler.setPullRefreshEnabled(false);
        adapter.setListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes accounts; the chosen account's avatar, nickname, user id and
                // account go to ZhuanZhangActivity along with intent_score.
                Intent intent = new Intent(TransferActivity.this, ZhuanZhangActivity.class);
                intent.putExtra("intent_img", accounts.get(position).headimg);
                intent.putExtra("intent_name", accounts.get(position).nickname);
                intent.putExtra("intent_id", accounts.get(position).userID);
                intent.putExtra("intent_data", accounts.get(position).account);
                intent.putExtra("intent_score", getIntent().getStringExtra("intent_score"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Fetches recent accounts with the logged-in user's id and token. On success the list is
        // replaced, and the recently label shows only when the reply has rows. On a failed result
        // the label is hidden and the list is left as it was.
        HttpRequestHelper.getRecentlyAccout(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), new CustomHttpResponseCallback<RecentlyAccountBean>() {
            // loadCompleted runs in onFinish, so the loading state ends whatever the outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                loadCompleted();
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    if (getResponseBean().list.size() == 0) {
                        recentlyLabel.setVisibility(View.GONE);
                    } else {
                        recentlyLabel.setVisibility(View.VISIBLE);
                    }
                    accounts.clear();
                    accounts.addAll(getResponseBean().list);
                    adapter.notifyDataSetChanged();
                } else {
                    recentlyLabel.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Both branches forward intent_score; the contact picker also gets intent_type 666.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trans_friend:
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("intent_type", 666);
                intent.putExtra("intent_score", getIntent().getStringExtra("intent_score"));
                startActivity(intent);
                break;
            case R.id.trans_account:
                intent = new Intent(this, AccountTransferActivity.class);
                intent.putExtra("intent_score", getIntent().getStringExtra("intent_score"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Closes this screen when a ChongZhiEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(ChongZhiEvent event) {
        finish();
    }
}
