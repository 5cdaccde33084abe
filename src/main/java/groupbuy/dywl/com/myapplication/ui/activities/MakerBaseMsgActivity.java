/*
 * Shows the logged-in maker's profile menu and routes each row tap to another screen, a web page,
 * a QR-code popup or a share chooser. initData builds a per-user share link and a QR bitmap from
 * the current user's sign. bindViews reads the user's id and token and requests task info. The pid
 * from that response is kept in parentId, and it drives both the recommender label and what
 * tapping that row does. When the recommender-change screen returns result code 1, task info is
 * reloaded so the label and parentId match the new recommender.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;
import groupbuy.dywl.com.myapplication.ui.controls.ShareHelper;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创客基本信息
 *
 * MakerBaseMsgActivity
 */
public class MakerBaseMsgActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private RelativeLayout codeLayout;//二维码
    private RelativeLayout recommendLayout;//推荐人
    private RelativeLayout makerLayout;

    private TextView recommenderText;//推荐人

    private RelativeLayout taskLayout;//任务说明
    private RelativeLayout agreementLayout;//创客管理协议
    private RelativeLayout interestLayout;//互联网利益分享协议
    private RelativeLayout myTaskLayout;//我的任务

    /**
     * Friend list from the last successful task response. It is replaced as a whole on each load
     * and handed to the recommender-change screen.
     */
    private List<TaskInfoBean.ListBean.FriendBean> friends;//推荐人

    private RelativeLayout treasureLayout; //宝库
    private RelativeLayout myScoreLayout;//我的积分

    private String shareUrl;
    private Bitmap qrCode;
    /**
     * Last pid from the task response: -1 and -2 are special codes, and any other value is sent on
     * as the recommender's user id.
     */
    private int parentId;


    /**
     * Read from the current logged-in user in bindViews and sent with every task-info request.
     */
    private String userId, token, phone;


    @Override
    protected int layoutResId() {
        return R.layout.activity_maker_base_msg;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "星选创客", "");
        bindViews();
    }

    @Override
    protected void initData() {
        // The link ends with the current user's sign, so each user gets their own share link and
        // QR code.
        shareUrl = "https://api.shop.example/sapiv100/web/share/sign/" + GreenDaoHelper.getInstance().getCurrentLoginedUser().getSign();
        friends = new ArrayList<>();
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        // Encoded once at 400 by 400 pixels and reused by every QR popup, rather than being
        // rebuilt on each click.
        qrCode = QrCodeUtils.encodeQrCode(shareUrl, 400, 400, null);

    }

    private void bindViews() {
        // Read before loadTaskMessage at the end of this method, because that request needs them.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        recommenderText = (TextView) findViewById(R.id.tv_tuijian);

        taskLayout = (RelativeLayout) findViewById(R.id.rl_task);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_xieyi);
        interestLayout = (RelativeLayout) findViewById(R.id.rl_interest);
        myTaskLayout = (RelativeLayout) findViewById(R.id.rl_my_task);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        recommendLayout = (RelativeLayout) findViewById(R.id.rl_tuijian);
        treasureLayout = (RelativeLayout) findViewById(R.id.rl_treasure);
        myScoreLayout = (RelativeLayout) findViewById(R.id.rl_myscore);
        makerLayout = (RelativeLayout) findViewById(R.id.rl_maker);

        // The score and treasure rows start hidden, though they still get click listeners below.
        myScoreLayout.setVisibility(View.GONE);
        treasureLayout.setVisibility(View.GONE);

        if (PackageUtils.isBetaChannel(getCurrentActivity())) {
            makerLayout.setVisibility(View.VISIBLE);
        } else {
            makerLayout.setVisibility(View.VISIBLE);
        }

        myScoreLayout.setOnClickListener(this);
        treasureLayout.setOnClickListener(this);
        myTaskLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        makerLayout.setOnClickListener(this);

        // The first task load starts only after the views are bound, since its callback writes
        // into recommenderText.
        loadTaskMessage();
    }

    private void loadTaskMessage() {
        HttpRequestHelper.taskMessage(userId, token, new CustomHttpResponseCallback<TaskInfoBean>() {
            @Override
            public void onSuccess() {
                // Runs before the isSuccess check, so the loading state ends even when the server
                // reports failure.
                loadCompleted();
                if (isSuccess()) {

                    friends.clear();
                    friends.addAll(getResponseBean().list.friend);
                    // parentId is updated together with the label, so the recommender row's click
                    // handler acts on the same pid that is shown.
                    parentId = getResponseBean().pid;

                    // pid -1 shows "公司", pid -2 shows "无推荐人", and any other pid shows the returned
                    // username. For example, pid 57 shows the username, and tapping the row opens
                    // ContactInfoActivity with fuserid "57".
                    if (getResponseBean().pid != -1 && getResponseBean().pid != -2) {
                        recommenderText.setText(getResponseBean().username);
                    } else {
                        if (getResponseBean().pid == -1) {
                            recommenderText.setText("公司");
                        } else {
                            recommenderText.setText("无推荐人");
                        }
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_myscore://我的积分
                startActivity(new Intent(this, MyScoreActivity.class));
                break;

            case R.id.rl_treasure://宝库
                startActivity(new Intent(this, TreasureActivity.class));
                break;

            case R.id.rl_my_task://我的任务
                startActivity(new Intent(this, MyTaskActivity.class));
                break;

            case R.id.rl_tuijian://推荐人
                // A real id opens the contact screen. -2 opens the recommender-change screen for a
                // result. -1 matches neither branch, so the tap does nothing.
                if (parentId != -1 && parentId != -2) {
                    Intent intent = new Intent(this, ContactInfoActivity.class);
                    intent.putExtra("fuserid", parentId + "");
                    startActivity(intent);
                } else {
                    if (parentId == -2) {
                        Intent intent = new Intent(this, ChangeTuiJianActivity.class);
                        // Friends are attached only when the list is non-empty. The cast works
                        // because friends is the ArrayList created in initData.
                        if (!SystemUtils.isCollectionEmpty(friends)) {
                            intent.putExtra("intent_data", (Serializable) friends);
                        }
                        startActivityForResult(intent, 1);
                    }
                }
                break;

            case R.id.rl_task://产品任务
                startActivity(new Intent(this, TaskInfoActivity.class));
                break;

            case R.id.rl_xieyi://创客管理协议
                Intent intent = new Intent(this, WebActivity.class);
                // Both agreement rows open WebActivity and differ only in intent_type, 18 here and
                // 19 below.
                intent.putExtra("intent_type", 18);
                startActivity(intent);
                break;

            case R.id.rl_interest://互联网利益分享协议
                Intent intentTwo = new Intent(this, WebActivity.class);
                intentTwo.putExtra("intent_type", 19);
                startActivity(intentTwo);
                break;

            //二维码
            case R.id.rl_code:
                // Logs the share URL at error level before the popup opens.
                Logger.logErrorDefault("url-->" + shareUrl);
                showQrCodePopup();
                break;

            //分享
            case R.id.rl_maker:
                new ShareHelper(getCurrentActivity(), 3).choosePop();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 is handled. Result code 1 from the recommender-change screen triggers a
        // reload, which refreshes both the label and parentId.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    loadTaskMessage();
                }
                break;
        }
    }

    //二维码
    private void showQrCodePopup() {
        // A fresh popup view is inflated on each click and shown centred, then given the cached QR
        // bitmap.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_code, null);
        final WPopupWindow popupWindow = new WPopupWindow(view);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        ImageView codeImage = (ImageView) view.findViewById(R.id.iv_code);
        codeImage.setImageBitmap(qrCode);
        // The iv_detele icon and the rl view both dismiss the same popup instance.
        view.findViewById(R.id.iv_detele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
