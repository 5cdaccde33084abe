/*
 * Converts the user's coupon-pool balance into coupons of a chosen type. The pool total comes from
 * the "intent_data" extra, and available coupon types are loaded into a two-column grid. Tapping a
 * coupon selects it, deselects the others, records its id and shows how many coupons the pool can
 * cover. Confirm checks that a coupon and a nonzero count are set, then posts the transfer and
 * closes the screen on success. A help popup dims the window while shown, and every dismiss path
 * restores full alpha.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ItemClickListener;
import groupbuy.dywl.com.myapplication.adapter.TransferOutAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.TicketsBean;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：转优惠券
 */

public class TransTicketActivity extends BaseLoadDataActivity implements View.OnClickListener,
        ItemClickListener {
    private RecyclerView recyclerView;
    private TransferOutAdapter ticketAdapter;
    private List<TicketsBean.ListBean.CouponsBean> couponList;

    private EditText countEdit;
    private TextView confirmView, infoView;

    //当前的优惠池中的钱数
    private float totalMoney;
    //选中的优惠券id
    private String selectedCouponId;

    /**
     * Shown only while a coupon is selected; tapping it opens the centred help popup.
     */
    private LinearLayout popLayout;

    private ImageView dismissView;

    private WPopupWindow popupWindow;

    /**
     * Gives the adapter a non-null list and starts selectedCouponId as an empty string, which
     * onClick treats as "no coupon selected".
     */
    public TransTicketActivity() {
        couponList = new ArrayList<>();
        selectedCouponId = "";
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_trans_ticket;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "转优惠券", "");
        recyclerView = (RecyclerView) getView(R.id.recycler_view);
        countEdit = (EditText) getView(R.id.et);
        confirmView = (TextView) getView(R.id.confirm);
        infoView = (TextView) getView(R.id.tv_info);
        popLayout = (LinearLayout) getView(R.id.ll_pop);

        confirmView.setOnClickListener(this);
        popLayout.setOnClickListener(this);

        // Hidden until a coupon is selected in onItemClick.
        popLayout.setVisibility(View.INVISIBLE);

        // The adapter holds the same couponList instance that loadTickets clears and refills, so
        // notifyDataSetChanged is enough to redraw.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false));
        ticketAdapter = new TransferOutAdapter(couponList);
        recyclerView.setAdapter(ticketAdapter);

        // The popup's own dismiss icon is wired here, so its clicks also reach onClick.
        View contentView = LayoutInflater.from(this).inflate(R.layout.trans_ticket_pop, null);
        dismissView = (ImageView) contentView.findViewById(R.id.iv_dismiss);
        dismissView.setOnClickListener(this);

        popupWindow = new WPopupWindow(contentView);

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rejects a leading zero: typing "0" or "05" clears the field and shows the
            // minimum-one-coupon hint. The setText("") call triggers this watcher again, but an
            // empty string does not start with "0", so it stops there.
            @Override
            public void afterTextChanged(Editable s) {
                if (countEdit.getText().toString().trim().startsWith("0")) {
                    countEdit.setText("");
                    showMessage("最少转1张哦");
                }
            }
        });
    }

    /**
     * An absent or empty "intent_data" is treated as a pool total of 0. The listener is attached
     * here so item taps reach onItemClick.
     */
    @Override
    protected void initData() {
        String totalMoneyStr = getIntent().getStringExtra("intent_data");

        totalMoney = Float.parseFloat(TextUtils.isEmpty(totalMoneyStr) ? "0" : totalMoneyStr);

        ticketAdapter.notifyDataSetChanged();
        ticketAdapter.setListener(this);

        loadTickets();
    }

    /**
     * Requests the coupon types with the stored user id and token. On success it replaces
     * couponList with the returned coupons. An empty result leaves the list cleared without
     * another notify, and an unsuccessful response shows the empty state. onFinish marks loading
     * complete after every outcome.
     */
    private void loadTickets() {
        if (isLogin()) {
            HttpRequestHelper.get4Tickets(GreenDaoHelper.getInstance().getCurrentLoginedUser().
                            getUserid(),
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().
                            getToken(), new CustomHttpResponseCallback<TicketsBean>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadCompleted();
                        }

                        @Override
                        public void onSuccess() {
                            if (isSuccess()) {
                                couponList.clear();
                                if (!SystemUtils.isCollectionEmpty(getResponseBean().list.coupons)) {
                                    couponList.addAll(getResponseBean().list.coupons);
                                    ticketAdapter.notifyDataSetChanged();
                                }
                            } else {
                                loadEmpty(getResponseBean());
                            }
                        }

                        @Override
                        public void onError(HttpRequestException e) {
                            super.onError(e);
                            loadError();
                        }
                    });
        } else {
            showMessage("登录状体出错");
        }
    }

    /**
     * Handles the confirm button, the help trigger and the popup's dismiss icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String count = countEdit.getText().toString().trim();
                count = TextUtils.isEmpty(count) ? "0" : count;
                if (selectedCouponId.equals("")) {
                    showMessage("请选择兑换的优惠券");
                } else {
                    // An empty count was mapped to "0" above, so both an empty field and a zero
                    // count get the fill-in-quantity hint.
                    if (Integer.parseInt(count) == 0) {
                        showMessage("请填写兑换数量");
                    } else {
                        transferTickets();
                    }
                }
                break;
            // The popup opens only if it is not already showing, and the window is dimmed to half
            // alpha while it is open.
            case R.id.ll_pop:
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(
                            getContentView(), Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                }
                break;
            case R.id.iv_dismiss:
                // Dismissing restores the window alpha set in setWindowAlpha.
                popupWindow.dismiss();
                setWindowAlpha(1f);
                break;
        }
    }

    /**
     * Sends the selected coupon id and the trimmed count with the user's id and token. The loading
     * indicator is switched on before the call, and onFinish switches it off for every outcome.
     * Success shows the server message and closes the screen; failure or a network error only
     * shows a message.
     */
    private void transferTickets() {
        if (isLogin()) {
            setLoading(true);
            HttpRequestHelper.trans2Ticket(
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().
                            getUserid(),
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().
                            getToken(),
                    selectedCouponId,
                    countEdit.getText().toString().trim(),
                    new CustomHttpResponseCallback<BaseResponseBean>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            setLoading(false);
                        }

                        @Override
                        public void onSuccess() {
                            if (isSuccess()) {
                                showMessage(getResponseBean().getMsg());
                                finish();
                            } else {
                                showMessage(getResponseBean().getMsg());
                            }
                        }

                        @Override
                        public void onError(HttpRequestException e) {
                            super.onError(e);
                            showMessage(e.getMessage());
                        }
                    }
            );
        } else {
            showMessage("当前登录状态出错");
        }
    }

    /**
     * Sets the activity window's alpha: 0.5 dims it behind the popup and 1 restores it.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Back first closes an open popup and restores alpha; only when no popup is showing does it
     * leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            setWindowAlpha(1f);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps at most one coupon checked: every other item is cleared, and the tapped item's
     * previous state is inverted. Tapping a checked coupon therefore deselects it, clears
     * selectedCouponId and hides popLayout.
     */
    @Override
    public synchronized void onItemClick(View v, int position) {
        boolean isCheck = couponList.get(position).isCheck;
        for (int i = 0; i < couponList.size(); i++) {
            if (i != position) {
                couponList.get(i).isCheck = false;
            }
        }
        couponList.get(position).isCheck = !isCheck;

        ticketAdapter.notifyDataSetChanged();

        if (couponList.get(position).isCheck) {
            popLayout.setVisibility(View.VISIBLE);
            //选中的id
            selectedCouponId = couponList.get(position).coupon_id;

            //预算最多可生成的数量
            int z = (int) (totalMoney / Integer.parseInt(StringUtils.setMoney
                    (couponList.get(position).money, 0)));
            // The count is the pool total divided by the coupon value, formatted with zero
            // decimals and parsed as an integer, then truncated. For example, a total of 100 and a
            // coupon value of 30 give 100 / 30 ≈ 3.33, which truncates to 3.
            infoView.setText("优惠池共计" + totalMoney + ",最多可生成" + z + "张");
        } else {
            selectedCouponId = "";
            popLayout.setVisibility(View.INVISIBLE);
        }
    }
}
