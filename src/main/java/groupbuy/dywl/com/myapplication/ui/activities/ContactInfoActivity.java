/*
 * Shows a chat contact's profile, preferring a server request and falling back to the profile the
 * NIM SDK holds locally when no network is available. initViews binds the views, reads the
 * logged-in user's id and token and the friend id from the "fuserid" extra, then starts the first
 * load. requestFriendInfo fills the views from the response, and onResume repeats the load so
 * changes made on other screens show. The response kept in contactInfo is shared with onClick,
 * which reads its status and nickname to choose between the request, chat and settings screens.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.NetworkUtils;
import groupbuy.dywl.com.myapplication.model.bean.ContactInfoBean;
import groupbuy.dywl.com.myapplication.ui.controls.HeadZoomScrollView;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

/*****************************
 * 好友详情
 *****************************/
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the latest server response, assigned before its success check; onClick reads its list
     * for the status and nickname.
     */
    private ContactInfoBean contactInfo;
    private LinearLayout rightLayout, numLayout, identityLayout;
    private RoundImageView headImage;
    private TextView nicknameText, sexText, numText, identityText, realnameText, phoneText, addressText, requestText, talkText;
    /**
     * friendUserId comes from the "fuserid" extra; the other two are the logged-in user's id and
     * token, sent with each profile request.
     */
    private String friendUserId, currentUserId, currentToken;
    private ImageView backButton, identityIcon, moreButton, backgroundImage;
    private HeadZoomScrollView scrollView;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_contact_info;
    }

    @Override
    protected void initViews() {
        currentUserId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        currentToken = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        friendUserId = getIntent().getStringExtra("fuserid");
        backButton = (ImageView) findViewById(R.id.iv_back);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        numLayout = (LinearLayout) findViewById(R.id.ll_num);
        numText = (TextView) findViewById(R.id.tv_num);
        identityLayout = (LinearLayout) findViewById(R.id.ll_identity);
        identityIcon = (ImageView) findViewById(R.id.iv_identity);
        identityText = (TextView) findViewById(R.id.tv_identity);
        headImage = (RoundImageView) findViewById(R.id.iv_head);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        scrollView = (HeadZoomScrollView) findViewById(R.id.scrollView);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        realnameText = (TextView) findViewById(R.id.tv_realname);
        addressText = (TextView) findViewById(R.id.tv_address);
        sexText = (TextView) findViewById(R.id.tv_sex);
        requestText = (TextView) findViewById(R.id.tv_request);
        talkText = (TextView) findViewById(R.id.tv_talk);

        backButton.setOnClickListener(this);
        requestText.setOnClickListener(this);
        talkText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        scrollView.setCourseView(headImage, rightLayout);
        scrollView.setEnableMask(backgroundImage);
        // Only this first load turns the loading state on; without a network an error tip is shown
        // before the cached profile is used.
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(true);
            requestFriendInfo();
        }else {
            Logger.logErrorDefault("获取本地数据");
            showMessage(getString(R.string.tip_requestError));
            loadLocalFriendInfo();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Fills only the avatar, nickname, real name and phone from the SDK's local user info; sex,
     * address, count and identity keep their layout values. Chat is shown and the request button
     * hidden whatever the relationship, and if the SDK has no entry for the friend nothing
     * changes.
     */
    private void loadLocalFriendInfo() {

        NimUserInfo friend =  NIMClient.getService(UserService.class).getUserInfo(friendUserId);
        if(friend!=null){
            // The same avatar URL feeds both the background and the round head image, each with
            // its own placeholder.
            GlideHelper.loadImageWithDefaultImage(backgroundImage, friend.getAvatar(), R.mipmap.img_banner_loading, R.mipmap.img_banner_loading);
            GlideHelper.loadImageWithDefaultImage(headImage, friend.getAvatar(), R.mipmap.defult_head, R.mipmap.defult_head);
            nicknameText.setText(friend.getName());
            // A null map or a missing "realname" entry both show "无".
            realnameText.setText(friend.getExtensionMap() == null || friend.getExtensionMap().get("realname") == null ? "无" : TextUtils.isEmpty(friend.getExtensionMap().get("realname").toString()) ? "无" : friend.getExtensionMap().get("realname").toString());
            phoneText.setText(TextUtils.isEmpty(friend.getMobile()) ? "无" : friend.getMobile());
            talkText.setVisibility(View.VISIBLE);
            requestText.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the user id, token and friend id through HttpRequestHelper.contactInfo; the callback
     * fills the views and its onFinish clears the loading state.
     */
    private void requestFriendInfo() {
        Logger.logErrorDefault("好友详情--->https://api.groupshop.example/apiv200/message/friend_info/userid/" + currentUserId + "/token/***/fuserid/" + friendUserId);
        HttpParams params = new HttpParams();
        params.put("userid", currentUserId);
        params.put("token", currentToken);
        params.put("fuserid", friendUserId);
        HttpRequestHelper.contactInfo(params, new CustomHttpResponseCallback<ContactInfoBean>() {

            @Override
            public void onSuccess() {
                contactInfo = getResponseBean();
                // When the server reports failure only its message is shown, and the views keep
                // their earlier content.
                if (isSuccess()) {
                    //头像
                    GlideHelper.loadImageWithDefaultImage(backgroundImage, contactInfo.list.headimg, R.mipmap.defult_head, R.mipmap.defult_head);
                    GlideHelper.loadImageWithDefaultImage(headImage, contactInfo.list.headimg, R.mipmap.defult_head, R.mipmap.defult_head);
                    nicknameText.setText(contactInfo.list.nickname);
                    addressText.setText(TextUtils.isEmpty(contactInfo.list.cityname) ? "无" : contactInfo.list.cityname);
                    numText.setText(contactInfo.list.count);
                    identityText.setText(contactInfo.list.level_name);
                    // The identity badge depends on type first, then on level for type 1: level 0
                    // or 5 hides it, levels 6, 4 and 3 show level1, level2 and level3, and both 2
                    // and 1 show level4. Type 2 shows the shang icon, type 3 or 4 hides it, and
                    // any other type or level leaves the badge as it was.
                    if (contactInfo.list.type == 1) {
                        if (contactInfo.list.level == 5 || contactInfo.list.level == 0) {
                            identityLayout.setVisibility(View.GONE);
                        } else if (contactInfo.list.level == 6) {
                            identityLayout.setVisibility(View.VISIBLE);
                            identityIcon.setImageResource(R.mipmap.level1);
                        } else if (contactInfo.list.level == 4) {
                            identityLayout.setVisibility(View.VISIBLE);
                            identityIcon.setImageResource(R.mipmap.level2);
                        } else if (contactInfo.list.level == 3) {
                            identityLayout.setVisibility(View.VISIBLE);
                            identityIcon.setImageResource(R.mipmap.level3);
                        } else if (contactInfo.list.level == 2) {
                            identityLayout.setVisibility(View.VISIBLE);
                            identityIcon.setImageResource(R.mipmap.level4);
                        } else if (contactInfo.list.level == 1) {
                            identityLayout.setVisibility(View.VISIBLE);
                            identityIcon.setImageResource(R.mipmap.level4);
                        }
                    } else if (contactInfo.list.type == 2) {
                        identityLayout.setVisibility(View.VISIBLE);
                        identityIcon.setImageResource(R.mipmap.shang);
                    } else if (contactInfo.list.type == 3 || contactInfo.list.type == 4) {
                        identityLayout.setVisibility(View.GONE);
                    }

                    // Sex code 1 shows 男, 2 shows 女, and any other value shows 保密.
                    if (contactInfo.list.sex == 1) {
                        sexText.setText("男");
                    } else if (contactInfo.list.sex == 2) {
                        sexText.setText("女");
                    } else {
                        sexText.setText("保密");
                    }
                    // On one's own profile the real name and phone are shown in full and both
                    // action buttons hidden; the more button's visibility is not changed here.
                    if (friendUserId.equals(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())) {
                        if (!TextUtils.isEmpty(contactInfo.list.realname)) {
                            realnameText.setText(contactInfo.list.realname);
                        } else {
                            realnameText.setText("无");
                        }
                        phoneText.setText(TextUtils.isEmpty(contactInfo.list.phone) ? "无" : contactInfo.list.phone);
                        talkText.setVisibility(View.GONE);
                        requestText.setVisibility(View.GONE);
                    } else {
                        // For another user the status decides the view: 1 shows real name and
                        // phone in full and enables chat and the more button, while 2 or 3 masks
                        // both and offers the request button instead. Any other status leaves the
                        // details and buttons from the previous load.
                        if (contactInfo.list.status == 1) {
                            if (!TextUtils.isEmpty(contactInfo.list.realname)) {
                                realnameText.setText(contactInfo.list.realname);
                            } else {
                                realnameText.setText("无");
                            }

                            if (!TextUtils.isEmpty(contactInfo.list.phone)) {
                                phoneText.setText(contactInfo.list.phone);
                            } else {
                                phoneText.setText("无");
                            }
                            talkText.setVisibility(View.VISIBLE);
                            requestText.setVisibility(View.GONE);
                            moreButton.setVisibility(View.VISIBLE);
                        } else if (contactInfo.list.status == 2 || contactInfo.list.status == 3) {
                            if (!TextUtils.isEmpty(contactInfo.list.realname)) {
                                // Replaces the first character with an asterisk, e.g. "Alice"
                                // becomes "*lice"; a one-character name becomes just "*".
                                realnameText.setText("*" + contactInfo.list.realname.substring(1));
                            } else {
                                realnameText.setText("无");
                            }

                            if (!TextUtils.isEmpty(contactInfo.list.phone)) {
                                // An 11-digit phone, e.g. 13812345678, becomes 138****5678;
                                // a shorter number is shown fully masked.
                                phoneText.setText(contactInfo.list.phone.length() < 11 ? "****" : contactInfo.list.phone.substring(0, 3) + "****" + contactInfo.list.phone.substring(7, 11));
                            } else {
                                phoneText.setText("无");
                            }
                            talkText.setVisibility(View.GONE);
                            requestText.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }

            // Runs once the response has been handled and clears the loading state set before the
            // request.
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }

    /**
     * The request and more cases read contactInfo.list, so they depend on a response having been
     * stored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_request:
                // Status 3 only shows a tip instead of opening the request screen again; any other
                // status opens SendRequestMsgActivity with the friend id.
                if (contactInfo.list.status == 3) {
                    showMessage("你已经提交过好友申请啦，请耐心等待对方回复！！");
                } else {
                    Intent intent1 = new Intent(this, SendRequestMsgActivity.class);
                    intent1.putExtra("fuserid", friendUserId);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_talk:
                // Opens the NIM UIKit one-to-one chat with the friend's account id.
                NimUIKit.startP2PSession(this, friendUserId);
                break;
            case R.id.iv_more:
                // Passes the friend id and the server nickname to the settings screen, which can
                // change the remark or delete the friend.
                Intent intent = new Intent(this, ContactSetActivity.class);
                intent.putExtra("fuserid", friendUserId);
                intent.putExtra("nickname", contactInfo.list.nickname);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloads the profile each time the activity resumes, so returning from the settings, request
     * or chat screens shows the current status. Unlike initViews it neither turns the loading
     * state on nor shows the network error tip.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(this)) {
            requestFriendInfo();
        }else {
            Logger.logErrorDefault("获取本地数据");
            loadLocalFriendInfo();
        }
    }
}
