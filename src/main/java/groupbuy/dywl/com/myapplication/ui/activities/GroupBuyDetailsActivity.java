/*
 * Shows the coupons of one group-buy order and a QR code for each coupon not marked used. initData
 * reads the order id, title and type from the intent and binds the adapter to the shared coupons
 * list, then loadCoupons posts userid, token, order_id and city_id taken from the stored login and
 * city. On success the list is replaced, and the header shows the title, the first coupon's expiry
 * date and an expired label once that date has passed. A HideCouponMessageEvent can open code
 * verification, and it then reloads the coupons and posts OrderDetailsEvent.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;
import com.zhy.autolayout.utils.AutoUtils;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.GroupBuyCouponAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyDetailsBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.HideCouponMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.ui.controls.FullyLinearLayoutManager;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的团购券
 */

public class GroupBuyDetailsActivity extends BaseLoadDataActivity {

    private RecyclerView recyclerView;
    private GroupBuyCouponAdapter adapter;
    private String orderId;
    private String userId;
    private String token;
    private String cityId;
    /**
     * Handed to the adapter and refilled in place; item 0 supplies the product id, the header date
     * and the expired check.
     */
    private List<GroupBuyDetailsBean.ListBean> coupons;

    private TextView titleView;
    private TextView timeView;
    private TextView typeView;
    private String title;
    /**
     * Kept in a field so loadCoupons' onFinish can close a QR popup that is still open.
     */
    private WPopupWindow popupWindow;

    @Override
    protected int layoutResId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "团购券", "");

        initRecyclerView();
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("intent_id");
        title = getIntent().getStringExtra("intent_data");
        // Defaults to 1 when no intent_type is given, and is passed on as intent_data to the
        // product screen.
        type = getIntent().getIntExtra("intent_type",1);
        coupons = new ArrayList<>();
        adapter = new GroupBuyCouponAdapter(this, coupons);
        recyclerView.setAdapter(adapter);
         adapter.setOnClickListener(itemClickListener);
        loadCoupons();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FullyLinearLayoutManager fullLinearLayoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fullLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(fullLinearLayoutManager);
        titleView  = (TextView) findViewById(R.id.tv_title);;
        timeView  = (TextView) findViewById(R.id.tv_time);;
        typeView  = (TextView) findViewById(R.id.tv_type);;

        findViewById(R.id.viewGotoDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least one coupon, because the product id is taken from the first.
                if(!SystemUtils.isCollectionEmpty(coupons)){

                    Intent intent = new Intent(getCurrentActivity(), ProductDetailsActivity.class);
                    intent.putExtra("intent_type", coupons.get(0).tuan_id);
                    intent.putExtra("intent_data", type);
                    startActivity(intent);
                }
            }
        });
    }

    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int viewId, int position, int id) {

            // A coupon with is_used equal to 1 gets no popup; any other value shows its code.
            if(adapter.data.get(position).is_used!=1){
                showCodePopup(position);
            }
        }
    };
    private int type = 1;

    //我的团购券 - 二维码
    private void showCodePopup(int position) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_code, null);
        popupWindow  = new WPopupWindow(inflate);
        popupWindow.showAtLocation(inflate, Gravity.CENTER,0, 0);
        AutoUtils.auto(inflate);
        ImageView imageView = (ImageView)inflate.findViewById(R.id.iv_code);
        // The bitmap size is read from the ImageView's layout params after AutoUtils.auto has
        // processed the inflated view.
        Bitmap bitmap = QrCodeUtils.encodeQrCode(coupons.get(position).code, imageView.getLayoutParams().width, imageView.getLayoutParams().height, null, true);
        imageView.setImageBitmap(bitmap);
        inflate.findViewById(R.id.tv).setVisibility(View.GONE);
        inflate.findViewById(R.id.iv_detele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             popupWindow.dismiss();
            }
        });

        // The empty handler makes rl_code consume taps on the code card, while a tap on rl
        // dismisses the popup.
        inflate.findViewById(R.id.rl_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        inflate.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

            }
        });

    }

    private void loadCoupons() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid", userId);
        httpParams.put("token", token);
        httpParams.put("order_id", orderId);
        httpParams.put("city_id", cityId);

        HttpRequestHelper.lookCoupons(httpParams, new CustomHttpResponseCallback<GroupBuyDetailsBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // When a load finishes, any open QR popup is closed, e.g. after the reload that a
                // coupon event triggers.
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                loadCompleted();

                if (isSuccess()) {
                    coupons.clear();
                    coupons.addAll(getResponseBean().list);
                    adapter.notifyDataSetChanged();
                    titleView.setText(title);
                    // The date and expired label come from the first coupon, so they are set only
                    // when the list holds at least one.
                    if (!coupons.isEmpty()) {
                        timeView.setText(StringUtils.getTimeToString(coupons.get(0).fail_date));

                        // fail_date is scaled by 1000L to compare with the millisecond clock in
                        // long arithmetic; e.g. a fail_date of 100 compares as 100000 ms.
                        if(System.currentTimeMillis()>coupons.get(0).fail_date*1000L){//过期显示文本
                            typeView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A response that is not a success goes to loadEmpty, and the list and header
                    // are left unchanged.
                    loadEmpty(getResponseBean());
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAnotherMessageEvent(HideCouponMessageEvent messageEvent) {
           // A non-empty code opens verification with that code; the reload and the event post
           // happen either way.
           if (!TextUtils.isEmpty(messageEvent.code)){
               Intent intent = new Intent(getCurrentActivity(), CodeVerificationActivity.class);
               intent.putExtra("intent_id", messageEvent.code);
               startActivity(intent);
           }
        loadCoupons();
        EventBus.getDefault().post(new OrderDetailsEvent());
    }
}
