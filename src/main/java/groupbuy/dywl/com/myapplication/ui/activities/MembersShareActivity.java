/*
 * Shows the logged-in member's referral results and offers a rules popup and a share chooser.
 * initViews binds the three result texts and the click listeners, and initData then fills those
 * texts from a memberIndex request, so it depends on initViews having run first. On a successful
 * response the invite count, referral value and points are written into the texts and
 * loadCompleted is called; otherwise the response bean is handed to loadEmpty. Taps on the rule
 * and share texts are routed by view id through onClick.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MembersBean;
import groupbuy.dywl.com.myapplication.ui.controls.ShareHelper;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

/**
 * @description: 会员中心-会员分享
 */
public class MembersShareActivity extends BaseLoadDataActivity implements View.OnClickListener{

    private TextView inviteText;
    private TextView couponText;
    private TextView integralText;
    private TextView ruleText;
    private TextView shareText;

    @Override
    protected int layoutResId() {
        return R.layout.activity_members_share;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.white_back, getString(R.string.title_MembersActivity), "");
        // The title text is set to white and fully transparent here.
        title.setTitleTextColor(gColor(R.color.theme_white));
        title.setTitleAlpha(0);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        integralText = (TextView) findViewById(R.id.tv_integral);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        shareText = (TextView) findViewById(R.id.tv_share);
        ruleText.setOnClickListener(this);
        shareText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the current logged-in user twice, once for the id and once for the token, so a
        // user must be logged in before this screen loads.
        HttpRequestHelper.memberIndex(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), new CustomHttpResponseCallback<MembersBean>() {

                    @Override
                    public void onSuccess() {
                        // isSuccess checks the result carried inside the response; a failed result
                        // goes to loadEmpty with the bean, and the texts keep their layout values.
                        if (isSuccess()){
                            loadCompleted();
                            inviteText.setText("您已经成功邀请了" + getResponseBean().list.user_count + "人在星辰商城购买消费");
                            // The referral value is passed through StringUtils.setMoney with 2
                            // before it is shown.
                            couponText.setText("您已经累积获得推荐" + StringUtils.setMoney(getResponseBean().list.value, 2) + "水滴");
                            integralText.setText("您已经累积推荐积分" + getResponseBean().list.integral_count + "积分");
                        } else {
                            loadEmpty(getResponseBean());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_rule:
                showRulePopup();
                break;
            case R.id.tv_share:
                // A new ShareHelper is built on every tap, with the current activity and the
                // argument 1.
                ShareHelper shareHelper = new ShareHelper(getCurrentActivity(), 1);
                shareHelper.choosePop();
                break;
        }
    }

    private void showRulePopup() {
        // Inflated with a null parent because the view is the root of a popup, not of this
        // activity's layout.
        final View popView = LayoutInflater.from(MembersShareActivity.this).inflate(R.layout.pop_members, null);
        final WPopupWindow popupLayout = new WPopupWindow(popView);
        popupLayout.showAtLocation(popView, Gravity.CENTER, 0, 0);


        ImageView detele = (ImageView) popView.findViewById(R.id.iv_detele);

        // The tag, position and extra arguments are ignored; any tap on the close icon just
        // dismisses the popup.
        detele.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {


            @Override
            public void onClick(View view, int tag, int position, int extra) {
                popupLayout.dismiss();

            }
        });

    }
}
