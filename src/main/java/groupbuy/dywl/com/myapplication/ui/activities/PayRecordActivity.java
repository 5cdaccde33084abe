/*
 * Shows the details of one paid bill: the shop, paid and original amounts, discount, order number,
 * pay time, phone and savings. Depending on the order status it also shows a review prompt or the
 * existing review score. initViews binds the views and registers the page on the default EventBus.
 * initData then loads the order, whose id comes from the launching intent, and fills the views
 * from the response. Every listener that reads the response reads it from the callback that set it
 * up. An OrderDetailsEvent reloads the data and closes the page, and onDestroy unregisters from
 * the bus.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.DecimalMath;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderPayedStatusBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayRecordActivity extends BaseLoadDataActivity {


    @Override
    protected int layoutResId() {
        return R.layout.activity_pay_record;
    }

    @Override
    protected void initViews() {
        setTitle("买单详情");
        bindViews();
    }

    @Override
    protected void initData() {
        // The order id is read from the "intent_type" extra, not "intent_id".
        orderId = getIntent().getStringExtra("intent_type");
        HttpRequestHelper.getOrderPayedStatus(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid()
                , GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), orderId
                , new CustomHttpResponseCallback<OrderPayedStatusBean>() {
                    @Override
                    public void onSuccess() {
                        // Loading is ended before the result is checked, so a failed response
                        // still leaves the loading state.
                        loadCompleted();
                        if (isSuccess()) {
                            tvShopName.setText(getResponseBean().list.shop.shop_name);
                            // The paid amount is shown negative, with two decimals, as an outgoing
                            // payment.
                            tvPay.setText("-" + StringUtils.setMoney(getResponseBean().list.price, 2));
                            tvMoney.setText(StringUtils.setMoney(getResponseBean().list.total_price, 2) + "元");
                            tvRealPay.setText(StringUtils.setMoney(getResponseBean().list.price, 2) + "元");
                            tvOrderNum.setText(getResponseBean().list.order_num);
                            // shopId is stored so the shop row's click handler can open the shop.
                            // Until this runs, that handler only shows an error message.
                            shopId = getResponseBean().list.shop.shop_id;
                            // When is_first is 1 the first-order discount is shown, otherwise the
                            // regular one. A value of exactly 10.00 is replaced by the no-discount
                            // text. For example, 8.5 shows as "8.5折" and 10.0 shows as "无".
                            if (getResponseBean().is_first == 1) {
                                tvDiscount.setText(getResponseBean().list.first_discount + "折");
                                if (getResponseBean().list.first_discount == 10.00f) {
                                    tvDiscount.setText("无");
                                }
                            } else {
                                tvDiscount.setText(getResponseBean().list.discount + "折");
                                if (getResponseBean().list.discount == 10.00f) {
                                    tvDiscount.setText("无");
                                }
                            }
                            tvTime.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.pay_time));
                            tvPhone.setText(GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
                            // The savings figure is total_price minus price. Both are first
                            // formatted to two decimals, and the difference is also taken at scale
                            // 2.
                            String str = DecimalMath.subtractScaled(StringUtils.setMoney(getResponseBean().list.total_price, 2), StringUtils.setMoney(getResponseBean().list.price, 2), 2);
                            tvYouhui.setText("商家为您优惠了" + str + "元");
                            GlideHelper.loadImageWithDefaultImage(shopImg, getResponseBean().list.shop.logo);
                            String youhuiText = tvYouhui.getText().toString();
                            // The fixed prefix "商家为您优惠了" is 7 characters long, so the range from 7
                            // to length - 1 colours only the amount and leaves the trailing "元"
                            // uncoloured.
                            StringUtils.setTextColor(youhuiText, 7, youhuiText.length() - 1,
                                    R.color.theme_focus, tvYouhui);

                            // Statuses up to 2 are treated as not yet reviewed: the score row is
                            // hidden and the action button opens the review page. Higher statuses
                            // show the saved score, and the button starts a new payment at the
                            // same shop.
                            if (getResponseBean().list.order_status <= 2) {
                                rlPoint.setVisibility(View.GONE);
                                tvAction.setText("马上评价");
                                tvAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(PayRecordActivity.this, OrderReviewActivity.class);
                                        intent.putExtra("intent_id", getResponseBean().list.order_id);
                                        // The review page gets the group-buy title when there is
                                        // one, otherwise the shop name.
                                        if (!TextUtils.isEmpty(getResponseBean().list.tuan_info.title)) {
                                            intent.putExtra("intent_data", getResponseBean().list.tuan_info.title);

                                        } else {
                                            intent.putExtra("intent_data", getResponseBean().list.shop.shop_name);

                                        }
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // The score string is parsed as a float and truncated, so "4.5"
                                // selects case 4. Only the single matching star view is made
                                // visible, and values outside 1 to 5 show none.
                                switch ((int) Float.parseFloat(getResponseBean().list.comment.score)) {
                                    case 1:
                                        ivStar1.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        ivStar2.setVisibility(View.VISIBLE);

                                        break;
                                    case 3:
                                        ivStar3.setVisibility(View.VISIBLE);

                                        break;
                                    case 4:
                                        ivStar4.setVisibility(View.VISIBLE);

                                        break;
                                    case 5:
                                        ivStar5.setVisibility(View.VISIBLE);

                                        break;
                                }
                                // The score text is shown as received, not truncated.
                                tvPoint.setText(getResponseBean().list.comment.score + "分");
                                tvAction.setText("继续买单");
                                tvAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(PayRecordActivity.this, PreferentialPayActivity.class);
                                        // The shop id is passed as "intent_id" here but as
                                        // "intent_type" when opening BusinessActivity.
                                        intent.putExtra("intent_id", getResponseBean().list.shop.shop_id);
                                        startActivity(intent);
                                    }
                                });
                            }

                        } else {
                            // A failed response goes to the base class's empty-state handling with
                            // the response bean.
                            loadEmpty(getResponseBean());
                        }
                    }
                });
    }

    /**
     * These are bound in bindViews. The five star views are mutually exclusive in the scored
     * branch.
     */
    ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;
    TextView tvPoint, tvAction;

    private TextView tvPay, tvDiscount, tvShopName, tvMoney, tvRealPay, tvOrderNum, tvTime, tvPhone, tvYouhui;
    private RoundImageView shopImg;
    private RelativeLayout rlPoint, rlShop;
    /**
     * shopId is filled from the response. orderId is filled from the intent in initData.
     */
    private String shopId, orderId;

    private void bindViews() {
        // Registration happens here, in initViews, so it comes before any event can arrive. It
        // must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        tvPoint = (TextView) getView(R.id.tv_point);
        ivStar1 = (ImageView) getView(R.id.iv_one);
        ivStar2 = (ImageView) getView(R.id.iv_two);
        ivStar3 = (ImageView) getView(R.id.iv_three);
        ivStar4 = (ImageView) getView(R.id.iv_four);
        ivStar5 = (ImageView) getView(R.id.iv_five);
        tvAction = (TextView) getView(R.id.tv);
        shopImg = (RoundImageView) getView(R.id.shop_img);
        rlShop = (RelativeLayout) getView(R.id.rl_shop);
        rlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty shopId means the data has not loaded or had no shop id, so the user
                // gets a message instead of navigation.
                if (!TextUtils.isEmpty(shopId)) {
                    Intent intent = new Intent(PayRecordActivity.this, BusinessActivity.class);
                    intent.putExtra("intent_type", shopId);
                    startActivity(intent);
                } else {
                    showMessage("商家信息出错");
                }
            }
        });

        rlPoint = (RelativeLayout) getView(R.id.rl_point);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvShopName = (TextView) findViewById(R.id.tv_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvDiscount = (TextView) getView(R.id.tv_discount);
        tvRealPay = (TextView) findViewById(R.id.tv_real_pay);
        tvOrderNum = (TextView) findViewById(R.id.tv_order);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvYouhui = (TextView) findViewById(R.id.tv_youhui);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the bus registration made in bindViews, so no events reach the page after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(OrderDetailsEvent orderDetailsEvent) {
        initData();
        finish();
    }
}
