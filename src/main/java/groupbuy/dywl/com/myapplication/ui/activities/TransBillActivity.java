/*
 * Bill detail screen for one transaction, opened with a TransactionBean.ListBean in the
 * "intent_data" extra. initData stores the bean's consumeID, requests the detail for it and shows
 * the transfer-info and remark rows only for types 9 and 10. onResume requests the same detail
 * again. Each response fills the views, switches the load state and records order_id. The gift
 * icon's click then uses that order_id to open the red-packet screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.OtherDetailBean;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

/**
 * Description：账单详情
 */

public class TransBillActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private TextView statusView, titleView, contentView, payTypeView, timeView, orderNumView, remarkView, moneyView,transInfoView;

    private RoundImageView logoImage;

    private ImageView giftImage;

    private RelativeLayout orderNumLayout,transInfoLayout;

    @Override
    protected int layoutResId() {
        return R.layout.activity_trans_bill;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "账单详情", "");

        logoImage = (RoundImageView) getView(R.id.user_img);

        moneyView = (TextView) getView(R.id.money);
        statusView = (TextView) getView(R.id.deal_status);
        titleView = (TextView) getView(R.id.tv_name);
        contentView = (TextView) getView(R.id.tv_content);
        payTypeView = (TextView) getView(R.id.tv_pay_type);
        timeView = (TextView) getView(R.id.tv_time);
        orderNumView = (TextView) getView(R.id.tv_order_id);
        orderNumLayout = (RelativeLayout) getView(R.id.rl_order_num);
        remarkView = (TextView) getView(R.id.tv_info);
        transInfoLayout = (RelativeLayout)getView(R.id.rl_trans_info);
        transInfoView = (TextView)getView(R.id.tv_trans_info);

        giftImage = (ImageView) getView(R.id.iv_get_gift);
        giftImage.setOnClickListener(this);
    }

    /**
     * orderId stays empty until a successful detail response arrives, so a gift click before then
     * shows the order-number error message. consumeId is kept so onResume can repeat the request.
     */
    String orderId = "", consumeId = "";

    /**
     * Reads the serialized bean passed by the previous screen and starts the detail request with
     * its consumeID. The transfer-info layout and remark view are visible only when the bean type
     * is 9 or 10, and hidden for every other type.
     */
    @Override
    protected void initData() {
        int[] typeNoColor = {1, 8, 9, 11};
        //取出上一页面传递过来的bean
        TransactionBean.ListBean bean = (TransactionBean.ListBean)
                getIntent().getSerializableExtra("intent_data");
        consumeId=bean.consumeID;
        loadOrderDetail(bean.consumeID);
        if(bean.type==9||bean.type==10){
            transInfoLayout.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.VISIBLE);
        }else {
            transInfoLayout.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the detail request with the consumeId stored by initData, so the bill reflects
     * current server data whenever the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail(consumeId);
    }

    /**
     * Maps the response onto the load state: a successful response fills the views and calls
     * loadCompleted. A response that is not successful calls loadEmpty, and a network error calls
     * loadError after the base handling.
     */
    private void loadOrderDetail(String consumeId) {
        HttpRequestHelper.otherDetail(consumeId, new CustomHttpResponseCallback<OtherDetailBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    loadCompleted();
                    //logo
                    GlideHelper.loadImageWithDefaultImage(logoImage, getResponseBean().list.logo);
                    //title
                    titleView.setText(getResponseBean().list.title);
                    // The status label is the same fixed text for every returned bill; it is not
                    // read from the response.
                    statusView.setText("交易成功");
                    //金额
                    moneyView.setText(TextUtils.isEmpty(getResponseBean().list.consume_fees) ? "0" : getResponseBean().list.consume_fees);
                    //内容
                    contentView.setText(getResponseBean().list.consume_note);
                    //支付方式
                    payTypeView.setText(getResponseBean().list.consume_source);
                    //时间
                    timeView.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd  HH:mm:ss", (getResponseBean().list.time + "")));
                    //订单号
                    orderNumView.setText(getResponseBean().list.order_num);
                    //备注说明
                    remarkView.setText(TextUtils.isEmpty(getResponseBean().list.remark) ? "无说明" : getResponseBean().list.remark);

                    // Only the order-number text view is hidden when order_num is empty; the
                    // surrounding orderNumLayout keeps its visibility.
                    if (TextUtils.isEmpty(getResponseBean().list.order_num)) {
                        orderNumView.setVisibility(View.GONE);
                    } else {
                        orderNumView.setVisibility(View.VISIBLE);
                    }
                    // The gift icon appears only when return_status is exactly 1 and is hidden for
                    // every other value.
                    if (getResponseBean().list.return_status == 1) {
                        giftImage.setVisibility(View.VISIBLE);
                    } else {
                        giftImage.setVisibility(View.GONE);
                    }
                    orderId = getResponseBean().list.order_id;
                } else {
                    loadEmpty();
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                loadError();
            }
        });
    }

    /**
     * Opens TuanLiRedMoneyActivity with the stored order id under "intent_id" and flag set to
     * true. Without an order id it shows an error message instead.
     */
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(this, TuanLiRedMoneyActivity.class);
            intent.putExtra("intent_id", orderId);
            intent.putExtra("flag", true);
            startActivity(intent);
        } else {
            showMessage("订单号错误");
        }
    }
}
