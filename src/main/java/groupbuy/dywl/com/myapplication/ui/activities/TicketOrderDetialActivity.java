/*
 * Shows the details of one coupon order: initData reads the intent_id extra and requests that
 * order's detail with the current user's id and token. On a successful response the text views are
 * filled from the coupon and order fields of the response's list. A response that is not marked
 * successful puts the screen into its empty state with that response, and a request error puts it
 * into its error state. initViews must run before initData, because showOrderDetail writes into
 * the views it looks up.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailBean;

public class TicketOrderDetialActivity extends BaseLoadDataActivity {

    private ImageView ticketImage;
    private ImageView ticketIcon;
    private TextView titleText;
    private TextView contentText;
    private TextView scoreText;
    private TextView usedScoreText;
    private TextView orderIdText;
    private TextView timeText;
    private TextView payTypeText;
    private TextView faceValueText;
    private TextView tradeInfoText;

    private String orderId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_ticket_order_detial;
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, "订单详情", null);
        ticketImage = (ImageView) getView(R.id.ticket_img);
        ticketIcon = (ImageView) getView(R.id.iv_ticket);
        titleText = (TextView) getView(R.id.tv_title);
        contentText = (TextView) getView(R.id.ticket_content);
        scoreText = (TextView) getView(R.id.score);
        usedScoreText = (TextView) getView(R.id.tv_use_score);
        orderIdText = (TextView) getView(R.id.tv_order_id);
        timeText = (TextView) getView(R.id.tv_time);
        payTypeText = (TextView) getView(R.id.tv_pay_type);
        faceValueText = (TextView) getView(R.id.tv_face_value);
        tradeInfoText = (TextView) getView(R.id.trade_info);
    }

    @Override
    protected void initData() {
        // If the extra is missing, orderId is null and is still sent with the request.
        orderId = getIntent().getStringExtra("intent_id");
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        HttpRequestHelper.getOrderDetail(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                orderId,
                new CustomHttpResponseCallback<OrderDetailBean>() {
                    @Override
                    public void onSuccess() {
                        // When the server reports no success, its message is shown in place of
                        // the order, and no fields are filled in.
                        if (isSuccess()) {
                            loadCompleted();
                            showOrderDetail(getResponseBean());
                        } else {
                            loadEmpty(getResponseBean());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        // Base error handling runs first, then the screen switches to its error
                        // state.
                        super.onError(e);
                        loadError();
                    }
                });
    }

    private void showOrderDetail(OrderDetailBean bean) {
        // The face value gets a leading currency sign and is formatted by setMoney with zero
        // decimal places; setMoney with 2 is used for amounts elsewhere.
        faceValueText.setText("¥" + StringUtils.setMoney(bean.list.coupon.money, 0));
        // The trade line joins the coupon's range_type and name with a single space; the name also
        // fills the title.
        tradeInfoText.setText(bean.list.coupon.range_type + " " + bean.list.coupon.coupon_name);
        titleText.setText(bean.list.coupon.coupon_name);
        contentText.setText(bean.list.coupon.introduce);
        // The same integral value feeds both score views; only scoreText gets the unit suffix.
        scoreText.setText(bean.list.integral + "积分");
        usedScoreText.setText(bean.list.integral);
        orderIdText.setText(bean.list.order_num);
        // create_time is turned into a string by concatenation before being formatted as
        // year-month-day hours:minutes.
        timeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm", bean.list.create_time + ""));
    }
}
