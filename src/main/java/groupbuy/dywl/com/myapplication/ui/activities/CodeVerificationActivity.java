/*
 * Shows the result of checking a coupon code. initData reads the "intent_id" extra as the coupon
 * id and requests the result through HttpRequestHelper.couponsResult, and the callback then fills
 * the text views. When the result's return status is "1", a red-packet popup appears one second
 * later, and tapping its image opens TuanLiRedMoneyActivity with the stored code id. The activity
 * registers with EventBus in initViews and unregisters in onDestroy, and it closes on any
 * PayCompleteFinishEvent or when the title's right button is pressed.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.CouponsResultBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：提交验证
 */

public class CodeVerificationActivity extends BaseLoadDataActivity implements View.OnClickListener {


    private TextView codeText;
    private TextView numText;
    private TextView shopNameText;
    private TextView groupNameText;
    private TextView timeText;
    private TextView integralText;
    private RelativeLayout goToPlayLayout;

    @Override
    protected int layoutResId() {
        return R.layout.activity_code_verification;
    }

    @Override
    protected void initViews() {
        // This registration is paired with the unregister in onDestroy, and without it
        // onPayCompleteFinishEvent is never delivered.
        EventBus.getDefault().register(this);
        setTitle(R.mipmap.app_back, getString(R.string.title_CodeVerificationActivity), "完成");
        codeText = (TextView) getView(R.id.tv_code);
        numText = (TextView) getView(R.id.tv_num);
        shopNameText = (TextView) getView(R.id.tv_shopName);
        groupNameText = (TextView) getView(R.id.tv_groupName);
        timeText = (TextView) getView(R.id.tv_time);
        integralText = (TextView) getView(R.id.tv_getIntegral);
        goToPlayLayout = (RelativeLayout) getView(R.id.rl_goToPlay);
        goToPlayLayout.setOnClickListener(this);
    }


    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        finish();
    }

    /**
     * Read from the "intent_id" extra in initData and passed as-is to the request, so it is null
     * when the extra is absent.
     */
    private String couponId;

    @Override
    protected void initData() {
        couponId = getIntent().getStringExtra("intent_id");
        loadCouponResult();
    }


    private void loadCouponResult() {
        HttpRequestHelper.couponsResult(couponId, new CustomHttpResponseCallback<CouponsResultBean>() {
            @Override
            public void onSuccess() {
                // On a failed result the screen goes to the empty state with the response bean,
                // and none of the fields are filled.
                if (isSuccess()) {
                    loadCompleted();
                    codeText.setText("券码:" + StringUtils.numAddSpace(getResponseBean().getList().getCode()));
                    numText.setText(getResponseBean().getList().getOrder_num());
                    shopNameText.setText(getResponseBean().getList().getShop_name());
                    groupNameText.setText(getResponseBean().getList().getTuan_name());

                    // An empty or "0" integral shows only the success text; a value such as "20"
                    // appends the review reward, giving "验证成功,评价后可获得20积分".
                    if (TextUtils.isEmpty(getResponseBean().getList().getIntegral()) || "0".equals(getResponseBean().getList().getIntegral())) {
                        integralText.setText("验证成功");
                    } else {
                        integralText.setText("验证成功,评价后可获得" + getResponseBean().getList().getIntegral() + "积分");
                    }
                    timeText.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().getList().getUsed_time()));
                    // Kept for onClick, which hands it to TuanLiRedMoneyActivity under the
                    // "intent_type" key.
                    codeId = getResponseBean().getList().getCode_id();
                    //返利状态为 1 时有返利
                    if ("1".equals(getResponseBean().getList().getReturn_status())) {
                        //隔一秒弹出红包
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may be finishing by the time the one-second delay
                                // ends, and in that case the popup is not built at all.
                                if (CodeVerificationActivity.this.isFinishing()) {
                                    return;
                                }
                                showRedMoneyPopup();
                            }
                        }, 1000);
                    }

                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    private String codeId;

    private BasePopup redMoneyPopup;
    private ImageView redMoneyImage;

    /**
     * Builds a new popup on each call, with animations switched off and outside touches not
     * closing it. The red-packet image sends its clicks to this activity's onClick, and the delete
     * area only dismisses the popup.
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
        redMoneyPopup.show();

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
            // The red-packet page is started first, and the popup is then closed only if it is
            // still showing.
            case R.id.iv_redMoney://点击红包
                Intent intent = new Intent(getCurrentActivity(), TuanLiRedMoneyActivity.class);
                intent.putExtra("intent_type", codeId);
                startActivity(intent);
                if (redMoneyPopup != null && redMoneyPopup.isShowing()) {
                    redMoneyPopup.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes a popup that is still open so it does not outlive the activity's window.
        if (redMoneyPopup != null && redMoneyPopup.isShowing()) {
            redMoneyPopup.dismiss();
        }
    }


    /**
     * Runs on the main thread and finishes this screen for any PayCompleteFinishEvent, whatever
     * the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCompleteFinishEvent(PayCompleteFinishEvent event) {
        finish();
    }


}
