/*
 * Shows the logged-in user's coupons in a vertical list and, when opened in selection mode, hands
 * a tapped coupon back to the caller. initData reads the user's id and token, attaches an adapter
 * over the shared coupons list and calls loadCoupons, which refills that same list from the
 * server. The adapter reports taps through clickListener, which reads the tapped coupon from
 * coupons by its position.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CouponAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.CouponBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */

public class CouponActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    /**
     * Owned by the activity and held by reference inside the adapter, so loadCoupons changes it in
     * place and then notifies the adapter instead of assigning a new list.
     */
    private List<CouponBean.ListBean> coupons;
    private CouponAdapter adapter;
    private String userId, token, ptype;
    private String type;
    /**
     * Read from the "click" extra and 0 when absent; only the value 1 makes a coupon tap return a
     * result.
     */
    private int selectMode;


    @Override
    protected int layoutResId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "我的优惠券", "有疑问?");
        initRecycler();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The title's right button opens the web page with intent_type 9, the same page as tap
        // action 256.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_type", 9);
        startActivity(intent);
    }

    private void initRecycler() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_uncoupon);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off, so the list is loaded once, from initData.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        ptype = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPtype();
        type = GreenDaoHelper.getInstance().getCurrentLoginedUser().getType();
        selectMode = getIntent().getIntExtra("click", 0);
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        // recyclerView must already be set by initRecycler or setAdapter below throws a
        // NullPointerException; the adapter keeps this list instance, so it must not be reassigned
        // afterwards.
        coupons = new ArrayList<>();
        adapter = new CouponAdapter(this, coupons);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(clickListener);
        loadCoupons();
    }


    ViewTagUtils.OnTaggedClickListener clickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int action, int position, int viewId) {
            switch (action) {
                case 256:
                    Intent intent = new Intent(CouponActivity.this, WebActivity.class);
                    intent.putExtra("intent_type", 9);
                    startActivity(intent);
                    break;
                case 257:
                    if (selectMode == 1) {//选择模式，将选中的优惠券回传
                        Intent data = new Intent();
                        // voucherid and type are strings in the bean and are parsed to int here,
                        // so a non-numeric value throws NumberFormatException; value is passed
                        // through unchanged. Result code 1 followed by finish returns straight to
                        // the caller.
                        data.putExtra("voucherid", Integer.parseInt(coupons.get(position).voucherid));
                        data.putExtra("type", Integer.parseInt(coupons.get(position).type));
                        data.putExtra("value", coupons.get(position).value);
                        setResult(1, data);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(type) && type.equals("4")) {

                        }
                    }
                    break;
            }
        }
    };

    private void loadCoupons() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid", userId);
        httpParams.put("token", token);
        HttpRequestHelper.discountList(httpParams, new CustomHttpResponseCallback<CouponBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // Clearing and then adding keeps the adapter's list reference valid; for
                    // example, a reply with 3 coupons after an earlier load of 5 leaves exactly 3
                    // rows.
                    coupons.clear();
                    coupons.addAll(getResponseBean().list);
                    adapter.notifyDataSetChanged();
                    if (coupons != null && coupons.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    // A failed reply looks the same as a reply with zero coupons: the empty layout
                    // shows and the list is hidden.
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
