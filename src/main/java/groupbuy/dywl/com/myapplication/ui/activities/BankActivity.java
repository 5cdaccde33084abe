/*
 * Shows the logged-in user's bank cards and lets them be unbound, added or, in selection mode,
 * picked. initData seeds the list from the cards cached by GreenDaoHelper, so cards appear before
 * any network reply. Each onResume then fetches the list from the server, replaces the shown cards
 * and writes them back to that cache. Unbinding calls the server first and changes the list and
 * cache only on success. Adding requires autonym "4" and a non-empty bound phone, and a tap on a
 * card in mode 1 posts that card on EventBus and closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.BankCardAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.BindPhonePopup;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.BankBean;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：银行卡Activity
 */
public class BankActivity extends BaseLoadDataActivity implements View.OnClickListener {

    // 重要控件
    private RelativeLayout rlAdd;
    private RelativeLayout rlAddNew;
    private XRecyclerView recyclerView;

    /**
     * Handed to the adapter; filled from the cache in initData and refilled by each successful
     * loadBankCards.
     */
    private List<BankCardEntity> bankCards;


    private BankCardAdapter adapter;
    private View footView;

    private String userId;
    private String token;

    /**
     * Read from the "intent_id" extra, 0 when absent; passed to the adapter, and a value of 1
     * makes a card tap return that card.
     */
    private int mode;
    private String autonym;

    //绑定手机号
    private String phone;

    @Override
    protected int layoutResId() {
        return R.layout.activity_bank;
    }

    @Override
    protected void initViews() {

        setTitle(R.mipmap.app_back, "银行卡", "");
        setupViews();

    }

    @Override
    protected void registerViewEvent() {

    }


    private void setupViews() {
        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        // The footer holds rlAddNew and sits below the list, so a new card can still be added once
        // the empty-state rlAdd is hidden.
        footView = LayoutInflater.from(this).inflate(R.layout.foot_bank, null);
        rlAddNew = (RelativeLayout) footView.findViewById(R.id.rl_add_new);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addFootView(footView);

        rlAdd.setOnClickListener(this);
        rlAddNew.setOnClickListener(this);
    }

    /**
     * 获取银行卡列表
     */
    private void loadBankCards() {
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("token", token);

        HttpRequestHelper.cardList(params, new CustomHttpResponseCallback<BankBean>() {
            @Override
            public void onSuccess() {
                // Called before the result check, so the loading state ends whether or not the
                // server reports success.
                loadCompleted();
                if (isSuccess()) {
                    // Clearing first makes every reply replace the list rather than append to it,
                    // including the cards seeded from the cache.
                    bankCards.clear();
                    if (!SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                        rlAdd.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        bankCards.addAll(getResponseBean().list);
                    } else {
                        rlAdd.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // The cache is written even when the list is empty, so cards removed on the
                    // server stop appearing from the cache on the next open.
                    GreenDaoHelper.getInstance().setCurrentBankCards(bankCards);
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed reply only hides the list; bankCards and the cache keep their
                    // previous cards.
                    rlAdd.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {

        mode = getIntent().getIntExtra("intent_id", 0);
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        //实名认证状态
        autonym = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAutonym();

        bankCards = new ArrayList<>();
        // Seeding from the cache lets cards show before the network reply, and loadCompleted ends
        // the loading state for that case.
        if (!SystemUtils.isCollectionEmpty(GreenDaoHelper.getInstance().getCurrentBankCards())) {
            bankCards.addAll(GreenDaoHelper.getInstance().getCurrentBankCards());
            loadCompleted();
        }
        // Needs recyclerView, which setupViews assigns; if initData ran first this would fail on a
        // null view.
        adapter = new BankCardAdapter(this, bankCards, mode);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(itemClickListener);

    }

    /**
     * 解绑银行卡
     */
    private void showUnbindPopup(final int position) {
        BaseTipPopup popup = new CommonUnforcedInteractivePopup(getBaseContext());
        popup.setContentTextStyle(R.style.Popup_ExitLogin);
        popup.setContent("确定解绑该银行卡?");
        BasePopup.OnClickListener[] listeners = new BasePopup.OnClickListener[]{new BasePopup.OnClickListener() {
            @Override
            public void onClick() {
                HttpParams params = new HttpParams();
                // The position is fixed when the popup opens, and the card id is read from
                // adapter.data only when the user confirms.
                params.put("cardid", adapter.data.get(position).getCardID());
                params.put("userid", userId);
                params.put("token", token);

                setLoading(true);
                HttpRequestHelper.cardDelete(params, new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            // The row is removed locally only after the server confirms. The cache
                            // is then rewritten from adapter.data so it matches the screen.
                            adapter.data.remove(position);
                            adapter.notifyDataSetChanged();
                            GreenDaoHelper.getInstance().setCurrentBankCards(adapter.data);
                            showMessage(getResponseBean().getMsg());
                        } else {
                            // Falls back to the generic response-error text when the server sends
                            // an empty message.
                            showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        showMessage(R.string.tip_requestError);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the loading indicator is
                        // always cleared.
                        setLoading(false);
                    }
                });
            }
        }};
        popup.setButtons(1, new String[]{"确定", "取消"}, listeners).showWithAnimator();

    }

    @Override
    public void onClick(View v) {

        // 实名认证状态为 "4" 且已绑定手机号时才能添加银行卡
        switch (v.getId()) {
            case R.id.rl_add:
                // Without status "4" a toast asks for real-name verification; with it but no
                // phone, the bind-phone popup opens instead of AddBankActivity.
                if (autonym.equals("4")) {
                    if (!TextUtils.isEmpty(phone)) {
                        startActivity(new Intent(this, AddBankActivity.class));
                    } else {
                        BindPhonePopup.showBindPhonePopup(this);
                    }
                } else {
                    ToastUtils.show(this, "请先进行实名认证");
                }
                break;
            // The footer button applies the same checks as the empty-state button.
            case R.id.rl_add_new:
                if (autonym.equals("4")) {
                    if (!TextUtils.isEmpty(phone)) {
                        startActivity(new Intent(this, AddBankActivity.class));
                    } else {
                        BindPhonePopup.showBindPhonePopup(this);
                    }
                } else {
                    ToastUtils.show(this, "请先进行实名认证");
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a card added in AddBankActivity appear on return.
        // Re-reading phone here lets a number bound in the meantime unlock adding. With no
        // logged-in user, phone becomes "".
        loadBankCards();
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
    }

    /**
     * Item事件监听器
     */
    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int key, int position, int childPosition) {
            switch (key) {
                // Key 257 from a tagged child view opens the unbind confirmation for that row.
                case 257:
                    showUnbindPopup(position);
                    break;
                default:
                    // In mode 1, any other key posts the tapped BankCardEntity to EventBus
                    // subscribers and closes the screen; in other modes the tap does nothing.
                    if (mode == 1) {
                        EventBus.getDefault().post(adapter.data.get(position));
                        finish();
                    }
                    break;
            }
        }
    };
}
