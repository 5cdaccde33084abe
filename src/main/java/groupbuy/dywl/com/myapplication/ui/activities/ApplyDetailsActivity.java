/*
 * Shows the state of one refund request. It reads a refund id and an extra data string from the
 * launching intent, fetches the detail for the logged-in user, and fills in the amount, account,
 * times and a step indicator. The response status decides how much of the indicator is coloured: 2
 * marks the audit step, 3 and 4 also mark the arrival step, and any other value leaves the layout
 * as inflated. The help icon and the customer-service label both open WebActivity with type 24.
 * The result row opens RefundResultActivity for the same refund id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.ApplyDetailsBean;

public class ApplyDetailsActivity extends BaseLoadDataActivity implements View.OnClickListener
{


    private TextView statusText;
    private TextView moneyText;
    private TextView applyMoneyText;
    private TextView refundWayText;
    private TextView refundTimeText;
    private TextView timeText;
    private TextView auditTimeText;
    private TextView accountTimeText;

    private String refundId;
    private String refundData;
    private TextView auditText;
    private View circle1;
    private View circle2;
    private View line1;
    private TextView kefuText;
    private TextView secondText;
    private TextView thirdText;
    private RelativeLayout resultLayout;

    @Override
    protected int layoutResId()
    {
        return R.layout.activity_apply_details;
    }

    @Override
    protected void initViews()
    {
        // The third argument places a help icon at the right of the title bar, and tapping it
        // reaches onRightClick.
        title.setTitle(R.mipmap.app_back, getString(R.string.title_ApplyDetailsActivity), R.mipmap.refund_help);
        bindViews();
    }

    @Override
    public void onRightClick(View v)
    {
        // The base handling runs first, and only then is the help page opened.
        super.onRightClick(v);

        Intent intent = new Intent(this,WebActivity.class);
        // Type 24 is the same value the customer-service label sends, so both open the same
        // WebActivity page.
        intent.putExtra("intent_type",24);
        startActivity(intent);
    }

    private void bindViews()
    {
        statusText = (TextView) getView(R.id.tv_refund_status);
        moneyText = (TextView) getView(R.id.tv_money);
        applyMoneyText = (TextView) getView(R.id.tv_apply_money);
        refundWayText = (TextView) getView(R.id.tv_refund_way);
        refundTimeText = (TextView) getView(R.id.tv_refund_time);
        timeText = (TextView) getView(R.id.tv_time);
        auditTimeText = (TextView) getView(R.id.tv_audit_time);
        accountTimeText = (TextView) getView(R.id.tv_account_time);
        kefuText = (TextView) getView(R.id.tv_kefu);
        circle1 =  getView(R.id.v_circle1);
        circle2 =  getView(R.id.v_circle2);
        line1 =  getView(R.id.v_line1);
        auditText =  (TextView) getView(R.id.tv_audit);
        secondText =  (TextView) getView(R.id.tv_second);
        thirdText =  (TextView) getView(R.id.tv_third);
        resultLayout =  (RelativeLayout) getView(R.id.rl_result);

        // Only these two views get this activity as their click listener, and onClick's switch
        // handles exactly their two ids.
        kefuText.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // Either extra is null if the caller omits it, and both are passed to the request
        // unchanged. ApplyRefundActivity puts only intent_id, so intent_data is null when the
        // screen is opened from there.
        refundId = getIntent().getStringExtra("intent_id");
        refundData = getIntent().getStringExtra("intent_data");

        loadDetail();

    }

    private void loadDetail()
    {
        // A user must be logged in, because the user id and token are both read from
        // GreenDaoHelper's current user.
        HttpRequestHelper.applyDetail( GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),  GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),refundId,refundData, new CustomHttpResponseCallback<ApplyDetailsBean>()
        {
            @Override
            public void onSuccess()
            {
                // isSuccess reports the server's result flag. On failure the bean is handed to
                // loadEmpty so the base class can show its empty state.
                if(isSuccess())
                {
                    loadCompleted();

                    // refund_money is formatted to two decimals by StringUtils.setMoney, and the
                    // currency suffix is appended after it.
                    moneyText.setText(StringUtils.setMoney(getResponseBean().list.refund_money, 2) + "元");

                    refundTimeText.setText("到账时间: " + getResponseBean().list.account_words);

                    refundWayText.setText("退回账户: " + getResponseBean().list.refund_way);

                    timeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.time));

                    applyMoneyText.setText(getResponseBean().list.words);

                    // Status 2 colours the first circle and line and shows the audit time.
                    // Statuses 3 and 4 also colour the second circle and the third label and show
                    // the arrival time.
                    switch (getResponseBean().list.status)
                    {
                        case 2:
                            statusText.setText("退款中");
                            auditText.setText("您的退款申请已审核通过");
                            circle1.setBackgroundResource(R.drawable.aaa_red_circle);
                            line1.setBackgroundResource(R.mipmap.red_line);

                            // The audit time is made visible only here and in the 3/4 branch;
                            // every other status keeps the visibility set in the layout.
                            auditTimeText.setVisibility(View.VISIBLE);
                            secondText.setTextColor( gColor(R.color.theme_focus));

                            auditTimeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss",getResponseBean().list.audit_time));
                            break;
                        // Case 3 has no statements of its own and falls through, so a status of 3
                        // renders exactly like 4.
                        case 3:

                        case 4:
                            statusText.setText("退款成功");
                            auditText.setText("您的退款申请已审核通过");
                            circle1.setBackgroundResource(R.drawable.aaa_red_circle);
                            circle2.setBackgroundResource(R.drawable.aaa_red_circle);
                            line1.setBackgroundResource(R.mipmap.red_line);
                            secondText.setTextColor( gColor(R.color.theme_focus));
                            thirdText.setTextColor( gColor(R.color.theme_focus));

                            auditTimeText.setVisibility(View.VISIBLE);
                            accountTimeText.setVisibility(View.VISIBLE);
                            auditTimeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss",getResponseBean().list.audit_time));
                            accountTimeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss",getResponseBean().list.account_time));

                            break;
                        // Any other status, such as 1, leaves the status label and step indicator
                        // as they were inflated.
                        default:
                            break;
                    }
                }
                else
                {
                    loadEmpty(getResponseBean());
                }
            }
        } );
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_kefu:

                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("intent_type",24);
                startActivity(intent);
                break;

            case R.id.rl_result:

                Intent intent2 = new Intent(this,RefundResultActivity.class);
                // Only the refund id is forwarded; refundData is not passed on.
                intent2.putExtra("intent_id", refundId);
                startActivity(intent2);

                break;
        }
    }
}
