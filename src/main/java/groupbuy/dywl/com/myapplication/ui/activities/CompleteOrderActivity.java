/*
 * Shows an order after payment. initData reads "intent_id" as the order id, and loadOrderStatus
 * asks for the paid status with the current logged-in user's id and token. The callback fills the
 * amounts, time, payment type and shop, then picks a layout by order type: type 1 (group buy)
 * shows discount rows and verification codes, and any other type shows a review prompt. A
 * red-packet popup may follow after a second, and tapping the QR image opens a larger code popup.
 * EventBus is used in both directions: the activity posts PayCompleteMessageEvent when Done or
 * back is pressed, and it reacts to HideCouponMessageEvent and PayCompleteFinishEvent. The
 * destroyed flag, set in onDestroy, stops a delayed popup from being shown afterwards.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.PaySuccessCodeAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderPayedStatusBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.FirstBuyEventMessage;
import groupbuy.dywl.com.myapplication.model.messageEvent.HideCouponMessageEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：支付成功
 */

public class CompleteOrderActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView qrCodeImage;
    private LinearLayout showAllLayout;
    private LinearLayout codeLayout;
    private LinearLayout firstCodeLayout;
    private TextView codeText;
    private TextView countText;
    private TextView priceLabelText;
    private TextView oldPriceText;
    private TextView discountText;
    private TextView couponDiscountText;
    private TextView payMoneyText;
    private TextView payTypeText;
    private TextView integralText;
    private RelativeLayout discountLayout;
    private RelativeLayout couponDiscountLayout;
    private RelativeLayout goToPlayLayout;
    private TextView orderNumText;
    private TextView nameText;
    private TextView addrText;
    private TextView payTimeText;
    private PaySuccessCodeAdapter adapter;
    /**
     * The same list instance is given to the adapter in bindViews. The callback refills it in
     * place and calls notifyDataSetChanged instead of replacing it.
     */
    private List<OrderPayedStatusBean.ListBean.TuanCodeBean> tuanCodes;
    private String orderId;
    private String productTitle;
    /**
     * Set only for group-buy orders, from the first tuan code; showCodePopup encodes this value
     * into the enlarged QR image.
     */
    private String verifyCode;
    private ImageView rightArrow;
    private WPopupWindow codePopup;


    @Override
    protected int layoutResId() {
        return R.layout.activity_complete_order;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "支付成功", "完成");
        bindViews();
    }


    /**
     * Done posts PayCompleteMessageEvent(true), which differs from the no-argument event that back
     * posts, so subscribers can tell the two exits apart.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        EventBus.getDefault().post(new PayCompleteMessageEvent(true));
        finish();
    }

    @Override
    protected boolean onBackClick() {
        EventBus.getDefault().post(new PayCompleteMessageEvent());
        return false;
    }

    private void bindViews() {
        // Registered inside bindViews, which runs from initViews, and paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A vertical list that only becomes visible once the user asks to see all codes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        codeText = (TextView) findViewById(R.id.tv_code);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qrCode);
        showAllLayout = (LinearLayout) findViewById(R.id.ll_showAll);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        firstCodeLayout = (LinearLayout) findViewById(R.id.ll_firstCode);
        countText = (TextView) findViewById(R.id.tv_count);
        priceLabelText = (TextView) findViewById(R.id.tv_priceLabel);
        oldPriceText = (TextView) findViewById(R.id.tv_oldPrice);
        discountLayout = (RelativeLayout) findViewById(R.id.rl_discount);
        discountText = (TextView) findViewById(R.id.tv_discount);
        couponDiscountText = (TextView) findViewById(R.id.tv_couponDiscount);
        couponDiscountLayout = (RelativeLayout) findViewById(R.id.rl_couponDiscount);
        payMoneyText = (TextView) findViewById(R.id.tv_payMoney);
        payTypeText = (TextView) findViewById(R.id.tv_payType);
        integralText = (TextView) findViewById(R.id.tv_getIntegral);
        goToPlayLayout = (RelativeLayout) findViewById(R.id.rl_goToPlay);
        orderNumText = (TextView) findViewById(R.id.tv_orderNum);
        nameText = (TextView) findViewById(R.id.tv_name);
        addrText = (TextView) findViewById(R.id.tv_addr);
        payTimeText = (TextView) findViewById(R.id.tv_payTime);
        rightArrow = (ImageView) findViewById(R.id.iv_right);


        qrCodeImage.setOnClickListener(this);
        showAllLayout.setOnClickListener(this);
        goToPlayLayout.setOnClickListener(this);

        // Starts empty so the adapter can be attached before any data arrives.
        tuanCodes = new ArrayList<>();
        adapter = new PaySuccessCodeAdapter(tuanCodes);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("intent_id");
        loadOrderStatus();
    }


    private void loadOrderStatus() {

        // The user id and the token are both read from the current logged-in user held by the
        // GreenDaoHelper singleton.
        HttpRequestHelper.getOrderPayedStatus(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                orderId, new CustomHttpResponseCallback<OrderPayedStatusBean>() {
                    @Override
                    public void onSuccess() {
                        // The result must be a success and also carry a non-null list; otherwise
                        // the screen shows the empty state.
                        if (isSuccess() && getResponseBean().list != null) {
                            loadCompleted();
                            // is_first is forwarded to other subscribers as a FirstBuyEventMessage
                            // before any field on this screen is filled.
                            EventBus.getDefault().post(new FirstBuyEventMessage(getResponseBean().is_first));
                            productTitle = getResponseBean().list.tuan_info.title;
                            // The title replaces the view's text only when it is non-empty;
                            // otherwise the layout's default text stays.
                            if (!TextUtils.isEmpty(productTitle)) {
                                nameText.setText(productTitle);
                            }

                            orderNumText.setText(getResponseBean().list.order_num);
                            // Amounts pass through StringUtils.setMoney with two decimals and get
                            // a "¥" prefix.
                            oldPriceText.setText("¥" + StringUtils.setMoney(getResponseBean().list.total_price, 2));
                            payMoneyText.setText("¥" + StringUtils.setMoney(getResponseBean().list.price, 2));
                            addrText.setText(getResponseBean().list.shop.shop_name);
                            // pay_time goes through Long.parseLong, so it is expected to be a
                            // numeric string; an empty value leaves the time view as it was.
                            if (!TextUtils.isEmpty(getResponseBean().list.pay_time)) {
                                payTimeText.setText(StringUtils.getDateToString(Long.parseLong(getResponseBean().list.pay_time)));
                            }
                            //1 团利支付2支付宝支付3微信支付

                            if (getResponseBean().list.pay_type == 1) {
                                payTypeText.setText("团利支付");
                            } else if (getResponseBean().list.pay_type == 2) {
                                payTypeText.setText("支付宝支付");
                            } else if (getResponseBean().list.pay_type == 3) {
                                payTypeText.setText("微信支付");
                            }
                            //返利状态为 1 时有返利
                            if ("1".equals(getResponseBean().list.return_status)) {
                                //隔一秒弹出红包
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRedMoneyPopup();
                                    }
                                }, 1000);
                            }

                            //订单类型，1 为团购
                            orderType = getResponseBean().list.order_type;


                            if (orderType == 1) {//团购显示内容
                                integralText.setText("付款成功");
                                rightArrow.setVisibility(View.GONE);
                                goToPlayLayout.setClickable(false);
                                discountLayout.setVisibility(View.VISIBLE);
                                couponDiscountLayout.setVisibility(View.VISIBLE);

                                // A missing discount shows the fixed text "-¥ 0.00"; a value is
                                // formatted by setMoney to two decimals and prefixed with "-¥".
                                if (!TextUtils.isEmpty(getResponseBean().list.discount_price)) {
                                    discountText.setText("-¥" + StringUtils.setMoney(getResponseBean().list.discount_price, 2));
                                } else {
                                    discountText.setText("-¥ 0.00");
                                }
                                if (!TextUtils.isEmpty(getResponseBean().list.coupon_discount)) {
                                    couponDiscountText.setText("-¥" + StringUtils.setMoney(getResponseBean().list.coupon_discount, 2));
                                } else {
                                    couponDiscountText.setText("-¥ 0.00");
                                }
                                codeLayout.setVisibility(View.VISIBLE);
                                // Group orders display the first code split after its fourth
                                // character, so "12345678" shows as "1234 5678". This step reads
                                // tuan_code.get(0) and substring(0, 4), so it expects at least one
                                // code of at least four characters.
                                verifyCode = getResponseBean().list.tuan_code.get(0).code;
                                codeText.setText(verifyCode.substring(0, 4) + " " + verifyCode.substring(4));
                                priceLabelText.setText("团购原价");
                            } else {//其他类型显示的内容
                                // Other order types make the review row clickable and show its
                                // arrow, so a tap reaches the rl_goToPlay case in onClick.
                                goToPlayLayout.setClickable(true);
                                rightArrow.setVisibility(View.VISIBLE);
                                // present_integral 0 gives only the review prompt; 10 gives
                                // "付款成功，评价后可获得10积分".
                                if (getResponseBean().list.present_integral == 0) {
                                    integralText.setText("付款成功,去评价");
                                } else {
                                    integralText.setText("付款成功，评价后可获得" + getResponseBean().list.present_integral + "积分");
                                }
                                codeLayout.setVisibility(View.GONE);
                                discountLayout.setVisibility(View.GONE);
                                couponDiscountLayout.setVisibility(View.GONE);
                                priceLabelText.setText("买单原价");
                            }

                            // With one code, only the first-code block is shown. With several
                            // codes, the "view remaining" row is also shown; for example, 3 codes
                            // give "查看剩余2张". In that case the full list goes into the adapter but
                            // stays hidden until ll_showAll is tapped. Non-group orders leave
                            // these visibilities unchanged.
                            if (orderType == 1 && getResponseBean().list.tuan_code.size() == 1) {//团购并且券码为一个
                                firstCodeLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                showAllLayout.setVisibility(View.GONE);
                            } else if (orderType == 1 && getResponseBean().list.tuan_code.size() > 1) {//团购并且券码为多个
                                firstCodeLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                showAllLayout.setVisibility(View.VISIBLE);
                                countText.setText("查看剩余" + (getResponseBean().list.tuan_code.size() - 1) + "张");
                                tuanCodes.clear();
                                tuanCodes.addAll(getResponseBean().list.tuan_code);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        // Request failures switch the screen to the error state.
                        loadError();
                    }
                });
    }

    private BasePopup redMoneyPopup;
    /**
     * Becomes true only in onDestroy and is read by showRedMoneyPopup to skip show().
     */
    private boolean destroyed;
    private ImageView redMoneyImage;
    /**
     * Stays 0 until the status callback sets it from order_type.
     */
    private int orderType = 0;

    /**
     * The popup and its click listeners are always set up, but show() is skipped once the activity
     * has been destroyed. Tapping the image goes to onClick, and the delete area dismisses the
     * popup.
     */
    private void showRedMoneyPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_red_money, null);
        redMoneyPopup = new BasePopup() {
            @Override
            protected void showAnimator() {

            }

            @Override
            public boolean isEnableAnimator() {
                return false;
            }

            @Override
            protected void dismissAnimator() {

            }
        };
        redMoneyPopup.setContentView(view);
        redMoneyPopup.setOutsideTouchable(false);
        if (!destroyed) redMoneyPopup.show();

        redMoneyImage = (ImageView) view.findViewById(R.id.iv_redMoney);
        redMoneyImage.setOnClickListener(this);
        view.findViewById(R.id.rl_delete).setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int position, int id, int taggedId) {
                redMoneyPopup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only when the row is clickable, which the callback allows just for non-group
            // orders; the order id is sent as "intent_id".
            case R.id.rl_goToPlay://去评价
                Intent intent = new Intent(this, OrderReviewActivity.class);
                intent.putExtra("intent_id", orderId);
                startActivity(intent);
                break;
            case R.id.iv_qrCode://点击查看二维码
                showCodePopup(verifyCode);
                break;
            // Swaps the first-code block and this button for the full list, and nothing in this
            // class switches back.
            case R.id.ll_showAll://点击全部二维码查看
                showAllLayout.setVisibility(View.GONE);
                firstCodeLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // Unlike the review link, this passes the order id under the "intent_id" key.
            case R.id.iv_redMoney://点击红包
                Intent intent1 = new Intent(getCurrentActivity(), TuanLiRedMoneyActivity.class);
                intent1.putExtra("intent_id", orderId);
                startActivity(intent1);
                if (redMoneyPopup != null && redMoneyPopup.isShowing()) {
                    redMoneyPopup.dismiss();
                }
                break;
        }
    }

    /**
     * Builds a new WPopupWindow on every call and shows it centered.
     */
    private void showCodePopup(String codeText) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_code, null);
        codePopup = new WPopupWindow(view);
        codePopup.showAtLocation(view, Gravity.CENTER, 0, 0);

        ImageView qrCodeImage = (ImageView) view.findViewById(R.id.iv_code);
        // The bitmap size comes from the image view's layout params, meaning the values declared
        // in the pop_code layout, because the view has not been measured this soon after
        // inflation.
        int width = qrCodeImage.getLayoutParams().width;
        int height = qrCodeImage.getLayoutParams().height;
        Bitmap bitmap = QrCodeUtils.encodeQrCode(codeText, width, height, null, true);

        qrCodeImage.setImageBitmap(bitmap);

        // Both the delete icon and the popup's root view close the popup.
        view.findViewById(R.id.tv).setVisibility(View.GONE);
        view.findViewById(R.id.iv_detele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codePopup.dismiss();
            }
        });
        view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codePopup.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (redMoneyPopup != null && redMoneyPopup.isShowing()) {
            redMoneyPopup.dismiss();
        }
        // Set after the dismiss, so a delayed red-packet post that runs later sees the flag and
        // does not show.
        destroyed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginAnotherMessageEvent(HideCouponMessageEvent event) {
        if (!TextUtils.isEmpty(event.code)) {
            Intent intent = new Intent(getCurrentActivity(), CodeVerificationActivity.class);
            intent.putExtra("intent_id", event.code);
            startActivity(intent);
        }
        EventBus.getDefault().post(new OrderDetailsEvent());
        EventBus.getDefault().post(new PayCompleteMessageEvent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCompleteFinishEvent(PayCompleteFinishEvent event) {
        // cancle equal to 1 keeps the screen open but switches it to the paid state without a
        // review link; any other value finishes it. Either way, PayCompleteMessageEvent(true) is
        // posted afterwards.
        if (event.cancle == 1) {
            integralText.setText("付款成功");
            rightArrow.setVisibility(View.GONE);
            goToPlayLayout.setClickable(false);
        } else {
            finish();
        }
        EventBus.getDefault().post(new PayCompleteMessageEvent(true));
    }
}
