/*
 * Settings screen for a scheduled transfer-out, where the user turns it on or off and picks the
 * day it runs. For a logged-in user, initData loads the stored settings and applyStatus copies
 * them into transferOpen, transDate and the views. The switch and the date popup then change those
 * two fields locally, and the confirm button sends them through regularTrans and closes the screen
 * on success. The popup's three options report their clicks to the same onClick as the screen's
 * own views, which tells them apart by id. transDate values 1, 2 and 3 stand for month start, the
 * 15th and month end, and 0 means no day chosen yet.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.model.bean.RegularTranStatuBean;
import groupbuy.dywl.com.myapplication.ui.controls.BubblePopupWindow;

public class RegularTransOutActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private SwitchView openSwitch;
    private ImageView arrowImage;
    private TextView selectText;
    private TextView certifyText;

    private BubblePopupWindow datePopup;

    /**
     * Kept in step with openSwitch by onClick and applyStatus; it is sent as "1" or "0".
     */
    private boolean transferOpen = false;
    /**
     * 0 until a day is loaded or picked; the confirm check treats 0 as no choice when the transfer
     * is open.
     */
    private int transDate = 0;

    @Override
    protected int layoutResId() {
        return R.layout.activity_regular_trans_out;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"定期转出","");


        openSwitch = (SwitchView)findViewById(R.id.switch_view);
        arrowImage = (ImageView)findViewById(R.id.arrow);
        certifyText = (TextView)findViewById(R.id.certify);
        selectText = (TextView)findViewById(R.id.select);

        arrowImage.setOnClickListener(this);
        selectText.setOnClickListener(this);
        certifyText.setOnClickListener(this);
        openSwitch.setOnClickListener(this);

        createDatePopup();
    }

    @Override
    protected void initData() {
        // The status request is made only for a logged-in user. Its onFinish calls loadCompleted
        // after both success and error.
        if (isLogin())
            HttpRequestHelper.regularTransStatu(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                    new CustomHttpResponseCallback<RegularTranStatuBean>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadCompleted();
                        }

                        @Override
                        public void onSuccess() {
                            if (isSuccess()){
                                applyStatus(getResponseBean());
                            }
                            else showMessage(getResponseBean().getMsg());
                        }

                        @Override
                        public void onError(HttpRequestException e) {
                            super.onError(e);
                            showMessage("网络操作失败");
                        }
                    });
    }

    private void applyStatus(RegularTranStatuBean responseBean) {
        // The label is chosen by transDate: 1 shows month start, 2 shows the 15th, and any other
        // value shows month end. A loaded 0 therefore shows month end while transDate stays 0, and
        // confirming with the switch open still asks for a date.
        transDate = responseBean.list.trans_date;
        // Only is_open equal to 1 counts as open; any other value leaves the switch off.
        transferOpen = responseBean.list.is_open == 1;

        openSwitch.setOpened(transferOpen);
        selectText.setText(transDate == 1 ? "月头" : transDate == 2 ? "15号" : "月末");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.switch_view:
                // Both branches flip transferOpen and set the switch to the new state, so the view
                // and the flag never disagree after a tap.
                if (transferOpen)
                {
                    transferOpen = !transferOpen;
                    openSwitch.setOpened(false);
                }
                else
                {
                    openSwitch.setOpened(true);
                    transferOpen = !transferOpen;
                }
                break;
            case R.id.select:
            case R.id.arrow:
                // The popup is shown below the date label, with 200 passed as its third argument.
                datePopup.show(selectText, Gravity.BOTTOM, 200);
                break;
            case R.id.certify:
                // A day is required only when the transfer is switched on, so it can be turned off
                // while transDate is still 0.
                if (transferOpen && transDate == 0)
                {
                    showMessage("请选择转出日期");
                    return;
                }

                submitSettings();
                break;
            case R.id.head:
                // Each option sets the label and transDate, then closes the popup only if it
                // exists and is showing. The labels here end with a space, unlike those set in
                // applyStatus.
                selectText.setText("月头 ");
                transDate = 1;
                if (datePopup != null && datePopup.isShowing())
                    datePopup.dismiss();
                break;
            case R.id.mid:
                selectText.setText("15号 ");
                transDate =2;
                if (datePopup != null && datePopup.isShowing())
                    datePopup.dismiss();
                break;
            case R.id.end:
                selectText.setText("月末 ");
                transDate = 3;
                if (datePopup != null && datePopup.isShowing())
                    datePopup.dismiss();
                break;
        }

    }

    private void submitSettings() {
        // Loading starts before the login check. When the user is not logged in, no request is
        // sent, so it is cleared before the login page opens.
        setLoading(true);
        // The open flag goes as "1" or "0" and transDate as its decimal string, for example 2
        // becomes "2"; the two other arguments are the fixed string "1".
        if (isLogin())
            HttpRequestHelper.regularTrans(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                    transferOpen ? "1" : "0",
                    "1",
                    transDate + "",
                    "1",
                    new CustomHttpResponseCallback<BaseResponseBean>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Loading started at the top of submitSettings is cleared here after
                            // both success and failure. finish on success leaves the screen only
                            // after the message is shown.
                            setLoading(false);
                        }

                        @Override
                        public void onSuccess() {
                            if (isSuccess())
                            {
                                showMessage("设置成功");
                                finish();
                            }
                            else showMessage(getResponseBean().getMsg());
                        }

                        @Override
                        public void onError(HttpRequestException e) {
                            super.onError(e);
                            showMessage("网络操作失败");
                        }
                    });
        else {
            setLoading(false);
            openActivity(LoginByPwdActivity.class);
        }
    }


    /**
     * Built once from initViews, so datePopup exists before any click can reach onClick. The
     * content view is inflated without a parent and becomes the bubble's view.
     */
    private void createDatePopup(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_trans_out_date, null);
        TextView date1 = (TextView) contentView.findViewById(R.id.head);
        TextView date2 = (TextView) contentView.findViewById(R.id.mid);
        TextView date3 = (TextView) contentView.findViewById(R.id.end);
        date1.setOnClickListener(this);
        date2.setOnClickListener(this);
        date3.setOnClickListener(this);

        datePopup = new BubblePopupWindow(this);
        datePopup.setBubbleView(contentView);
    }
}
