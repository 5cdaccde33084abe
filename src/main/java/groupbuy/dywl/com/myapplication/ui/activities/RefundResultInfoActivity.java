/*
 * Fetches the details of one refund by the id in "intent_id" and fills the screen's text fields
 * from the response. HttpRequestHelper.consumeDetail returns a RefundResultInfoBean whose list
 * object holds every value shown: amount, count, method, times, group and shop names, refund type,
 * paid price and order number. A successful response fills the fields, and any other response is
 * passed to loadEmpty.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.RefundResultInfoBean;

/**
 * 类描述：退款成功详情
 */
public class RefundResultInfoActivity extends BaseLoadDataActivity {

    private TextView moneyView;
    private TextView timeView;

    private TextView refundMoneyView;
    private TextView refundNumView;
    private TextView refundWayView;

    private TextView groupNameView;
    private TextView shopNameView;
    private TextView refundDetailsView;
    private TextView payMoneyView;
    private TextView payTimeView;
    private TextView orderNumView;

    /**
     * Read from intent_id in initData and sent to HttpRequestHelper.consumeDetail.
     */
    private String refundId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_refund_result_info;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_RefundResultInfoActivity));
        bindViews();
    }

    private void bindViews() {
        moneyView = (TextView) getView(R.id.tv_money);
        timeView = (TextView) getView(R.id.tv_time);

        refundMoneyView = (TextView) getView(R.id.tv_refund_money);
        refundNumView = (TextView) getView(R.id.tv_refund_num);
        refundWayView = (TextView) getView(R.id.tv_refund_way);

        groupNameView = (TextView) getView(R.id.tv_group_name);
        shopNameView = (TextView) getView(R.id.tv_shop_name);

        payMoneyView = (TextView) getView(R.id.tv_pay_money);
        payTimeView = (TextView) getView(R.id.tv_pay_time);
        orderNumView = (TextView) getView(R.id.tv_order_num);

        refundDetailsView = (TextView) getView(R.id.tv_refund_details);
    }

    @Override
    protected void initData() {
        refundId = getIntent().getStringExtra("intent_id");
        loadRefundDetail();
    }

    /***********************/
    /*********请求网络*********/
    /*********************/
    private void loadRefundDetail() {
        HttpRequestHelper.consumeDetail(refundId, new CustomHttpResponseCallback<RefundResultInfoBean>() {
            @Override
            public void onSuccess() {
                // loadCompleted is called only when isSuccess holds; otherwise the response goes
                // to loadEmpty and the fields keep their layout defaults.
                if (isSuccess()) {
                    loadCompleted();

                    // refund_money is shown twice: with a "+" sign in the header and a "¥" sign in
                    // the refund section. Both go through StringUtils.setMoney with 2 as its
                    // second argument.
                    moneyView.setText("+" + StringUtils.setMoney(getResponseBean().list.refund_money, 2));

                    refundMoneyView.setText("¥" + StringUtils.setMoney(getResponseBean().list.refund_money, 2));
                    // The count gets the "张" suffix; for example, refund_num 2 shows as "2张".
                    refundNumView.setText(getResponseBean().list.refund_num + "张");
                    // Both timestamps, account_time here and pay_time below, go through
                    // formatDateTimeFromString with the pattern yyyy-MM-dd HH:mm:ss.
                    timeView.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.account_time));
                    refundWayView.setText(getResponseBean().list.refund_way);

                    groupNameView.setText(getResponseBean().list.title);
                    shopNameView.setText(getResponseBean().list.shop_name);
                    // The details line shows the refund_type field.
                    refundDetailsView.setText(getResponseBean().list.refund_type);

                    // The paid price uses the same money formatting as the refund amount, but
                    // without a currency sign.
                    payMoneyView.setText(StringUtils.setMoney(getResponseBean().list.price, 2));
                    payTimeView.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.pay_time));
                    orderNumView.setText(getResponseBean().list.order_num);
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

}
