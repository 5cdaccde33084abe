/*
 * Lists the user's friends from the NIM SDK, sorted, in a ListView with a letter side bar, and a
 * tap on a row does one of several things chosen by the launching Intent. initContactViews builds
 * the views once and reads the Intent extras. Each onResume calls loadFriends, which rebuilds the
 * shared contacts list in place, sets which header and default layouts are visible, and restores
 * the scroll position saved in onPause. onItemClick2 uses a row index into that same contacts list
 * to open a transfer screen, a share popup, one of two business-card popups, or the friend's
 * profile. The letter bubble is its own window, added in initContactViews and removed in
 * onDestroy.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ContactAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ContactComparator2;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.ContactBean;
import groupbuy.dywl.com.myapplication.nim.custom.InfoCardAttachment;
import groupbuy.dywl.com.myapplication.ui.controls.SideBar;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录Activity
 */

public class ContactActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener3 {

    //数据
    private ArrayList<ContactBean> contacts;
    /**
     * Passed to the adapter once at construction and never reassigned in this class, so the
     * adapter always receives 0 from here.
     */
    private int listMode = 0;
    /**
     * Captured in onPause and restored by loadFriends on the next onResume. Both ListView calls
     * count the header row as position 0, so the saved and restored values agree.
     */
    private int savedScrollPosition = 0;

    //控件
    private TextView hintView;                  //搜索框文字
    private RelativeLayout searchLayout;        //搜索框
    private SideBar sideBar;                    //右边字母导航条
    private ListView contactListView;           //通讯录列表
    private TextView letterOverlay;             //字母导航条文字气泡
    private ContactAdapter adapter;             //适配器
    private WindowManager windowManager;        //窗口管理器
    private LinearLayout addFriendLayout;       //添加好友
    private LinearLayout groupLayout;           //群组
    private LinearLayout headView;              //列表头部
    private LinearLayout defaultAddLayout;      //默认加好友
    private LinearLayout defaultGroupLayout;    //默认加群组
    private LinearLayout defaultHeadLayout;     //默认头部

    //分享数据
    private String intentData;
    /**
     * Together with intentData and fromUserId, these extras pick the popup shown on a row tap. A
     * non-empty intentData wins over toUserId, which wins over fromUserId. If any of them is
     * non-empty, loadFriends also hides the search box and the header.
     */
    private String toUserId;
    private String fromUserId;

    //初始化布局
    @Override
    protected int layoutResId() {
        return R.layout.activity_contact;
    }

    //初始化控件
    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, "通讯录", "");
        initContactViews();
    }

    //初始化数据
    @Override
    protected void initData() {
    }

    private void initContactViews() {

        // Created once and handed to the adapter. loadFriends clears and refills this same
        // instance rather than replacing it, so the adapter always reads current data.
        contacts = new ArrayList<>();

        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        hintView = (TextView) findViewById(R.id.tv_hint);
        hintView.setText("搜索好友昵称/手机号");
        sideBar = (SideBar) findViewById(R.id.sideBar);
        contactListView = (ListView) findViewById(R.id.lv_contact);
        defaultAddLayout = (LinearLayout) findViewById(R.id.default_add);
        defaultGroupLayout = (LinearLayout) findViewById(R.id.default_group);
        defaultHeadLayout = (LinearLayout) findViewById(R.id.ll_defaultHead);

        // This local shadows the headView field. The field is set to the ll_headView child just
        // below, while the whole inflated view is what becomes the list header.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_addfriend, null);

        addFriendLayout = (LinearLayout) headView.findViewById(R.id.ll_add);
        groupLayout = (LinearLayout) headView.findViewById(R.id.ll_group);
        this.headView = (LinearLayout) headView.findViewById(R.id.ll_headView);

        // An intent_type of 666 hides the add-friend/group header. loadFriends checks this again
        // last, because its earlier branches can make the header visible again.
        if (getIntent().getIntExtra("intent_type", 0) == 666) {
            this.headView.setVisibility(View.GONE);
        }

        // Added before setAdapter, which older ListView implementations require for header views.
        // The header takes list position 0, so contact rows start at 1.
        contactListView.addHeaderView(headView);

        adapter = new ContactAdapter(this, this, contacts, listMode);
        contactListView.setAdapter(adapter);
        sideBar.setListView(contactListView, adapter);
        // Inflated without a parent because attachLetterOverlay shows it in a separate window
        // rather than in the layout. It starts invisible and is then handed to the side bar
        // through setTextView.
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        attachLetterOverlay();

        // On a finger-down on the list, hides the soft keyboard, but only when some view has focus
        // and that view has a window token.
        contactListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ContactActivity.this.getCurrentFocus() != null && ContactActivity.this.getCurrentFocus().getWindowToken() != null) {
                        hideSoftKeyboard();
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles item taps.
                return false;
            }
        });

        searchLayout.setOnClickListener(this);
        addFriendLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        defaultAddLayout.setOnClickListener(this);
        defaultGroupLayout.setOnClickListener(this);

        // Read once here, before any onResume, so loadFriends and row taps see these values. Each
        // is null when its extra is absent, and TextUtils.isEmpty treats null as empty.
        intentData = getIntent().getStringExtra("intent_data");
        toUserId = getIntent().getStringExtra("touserid");
        fromUserId = getIntent().getStringExtra("fuserid");
    }

    //控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                Intent searchIntent = new Intent(ContactActivity.this, ContactSearchActivity.class);
                // Forwards intent_type and intent_score so the search screen runs in the same mode
                // as this one. When absent they arrive as 0 and null.
                searchIntent.putExtra("intent_type", getIntent().getIntExtra("intent_type", 0));
                searchIntent.putExtra("intent_score", getIntent().getStringExtra("intent_score"));
                startActivity(searchIntent);
                break;
            case R.id.ll_add:
            case R.id.default_add:
                startActivity(new Intent(ContactActivity.this, AddFriendActivity.class));
                break;
            case R.id.ll_group:
            case R.id.default_group:
                startActivity(new Intent(ContactActivity.this, GroupActivity.class));
                break;

        }
    }

    //列表条目点击事件
    @Override
    public void onItemClick2(View view, int position) {
        // The index into contacts comes from the clicked view's tag, not from a ListView position,
        // so the header row does not shift it.
        int pos = (Integer) view.getTag();
        // The second argument selects an action, not a row. Only 1 is handled, and any other value
        // does nothing. For 1, intent_type 666 opens the transfer screen. Otherwise the first
        // non-empty of intentData, toUserId and fromUserId picks the popup, and with none set the
        // friend's profile opens.
        switch (position) {
            case 1:
                if (getIntent().getIntExtra("intent_type", 0) == 666) {
                    Intent intent = new Intent(ContactActivity.this, ZhuanZhangActivity.class);
                    intent.putExtra("intent_img", contacts.get(pos).nimUserInfo.getAvatar());
                    intent.putExtra("intent_id", contacts.get(pos).nimUserInfo.getAccount());
                    intent.putExtra("intent_name", contacts.get(pos).nimUserInfo.getName());
                    // Passes an empty string when the user has no extension map, when the map
                    // lacks the `accountName` key, or when its `accountName` is empty.
                    intent.putExtra("intent_data", contacts.get(pos).nimUserInfo.getExtensionMap() == null
                            || contacts.get(pos).nimUserInfo.getExtensionMap().get("accountName") == null ? "" :
                            TextUtils.isEmpty(contacts.get(pos).nimUserInfo.getExtensionMap().get("accountName").toString())? "":
                            contacts.get(pos).nimUserInfo.getExtensionMap().get("accountName").toString());
                    // The score extra received by this screen is passed through unchanged.
                    intent.putExtra("intent_score", getIntent().getStringExtra("intent_score"));
                    startActivity(intent);
                    // Finishing here takes the picker off the back stack, so going back from the
                    // transfer screen skips it.
                    finish();
                } else {
                    //分享
                    if (!TextUtils.isEmpty(intentData)) {
                        showShareFriendPopup(pos);
                    } else if (!TextUtils.isEmpty(toUserId)) { //发送个人名片
                        showToUserCardPopup(pos);
                    } else if (!TextUtils.isEmpty(fromUserId)) { // 发送个人名片
                        showFromUserCardPopup(pos);
                    } else {//跳转好友个人信息页
                        Intent intent = new Intent(ContactActivity.this, ContactInfoActivity.class);
                        intent.putExtra("fuserid", contacts.get(pos).nimUserInfo.getAccount());
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    //分享
    private void showShareFriendPopup(final int pos) {
        // Returns without showing anything when the list is empty; otherwise pos is used directly
        // as an index.
        if (SystemUtils.isCollectionEmpty(contacts)) return;
        View popView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.pop_share_friend, null);
        final WPopupWindow popWin = new WPopupWindow(popView);
        popWin.showAtLocation(popView, Gravity.CENTER, 0, 0);
        ImageView headImg = (ImageView) popView.findViewById(R.id.iv_head);
        TextView nameTv = (TextView) popView.findViewById(R.id.tv_name);
        TextView textTv = (TextView) popView.findViewById(R.id.tv_text);
        TextView urlTv = (TextView) popView.findViewById(R.id.tv_url);
        // The share data goes into a view that is hidden on the next line. The text actually sent
        // is tv_text's content as set by the inflated layout, not intentData.
        urlTv.setText(intentData);
        urlTv.setVisibility(View.GONE);

        // Read once when the popup opens and captured as final for the send listener below.
        final String text = textTv.getText().toString();
        GlideHelper.loadImageWithDefaultImage(headImg, contacts.get(pos).nimUserInfo.getAvatar());
        nameTv.setText(contacts.get(pos).nimUserInfo.getName());
        //关闭
        popView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        //发送
        popView.findViewById(R.id.rl_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat with the chosen friend before the message is built and sent, so
                // that session starts whether or not the send succeeds.
                NimUIKit.startP2PSession(getContext(), contacts.get(pos).nimUserInfo.getAccount());
                IMMessage message = MessageBuilder.createTextMessage(contacts.get(pos).nimUserInfo.getAccount(), SessionTypeEnum.P2P, text);
                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        showMessage(getString(R.string.nim_requestSuccess));
                        // Only a successful send dismisses the popup and closes this screen. A
                        // failure or exception only shows a message and leaves the popup open for
                        // another try.
                        popWin.dismiss();
                        ContactActivity.this.finish();
                    }

                    @Override
                    public void onFailed(int i) {
                        // The NIM error code is appended to the failure text so it is visible to
                        // the user.
                        showMessage(getString(R.string.nim_requestFail) + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        showMessage(R.string.tip_requestError);
                    }
                });

            }
        });
    }

    //发送个人名片
    private void showToUserCardPopup(final int pos) {
        if (SystemUtils.isCollectionEmpty(contacts)) return;
        // Looks up the recipient's profile by toUserId through the user service. When the result
        // is null, the header falls back to the default head image and the raw account id.
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(toUserId);
        View popView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.pop_user_card, null);
        final WPopupWindow popWin = new WPopupWindow(popView);
        popWin.showAtLocation(popView, Gravity.CENTER, 0, 0);
        ImageView headImg = (ImageView) popView.findViewById(R.id.iv_head);
        TextView nameTv = (TextView) popView.findViewById(R.id.tv_name);
        final EditText msgEt = (EditText) popView.findViewById(R.id.et_msg);
        TextView textTv = (TextView) popView.findViewById(R.id.tv_text);
        //初始化数据
        if (nimUserInfo == null) {
            headImg.setImageResource(R.mipmap.defult_head);
            nameTv.setText(toUserId);
        } else {
            GlideHelper.loadImageWithDefaultImage(headImg, nimUserInfo.getAvatar(), R.mipmap.defult_head, R.mipmap.defult_head);
            nameTv.setText(nimUserInfo.getName());
        }
        // In this popup the header shows the fixed recipient toUserId, while the card text names
        // the friend picked from the list.
        textTv.setText("[个人名片]" + contacts.get(pos).nimUserInfo.getName());
        //关闭
        popView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        //发送
        popView.findViewById(R.id.rl_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent from here. The typed note and the picked friend's NimUserInfo go
                // back as a RESULT_OK result, which reaches the launching activity only if it
                // started this screen for a result.
                String msg = msgEt.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("intent_content", msg);
                intent.putExtra("intent_data", contacts.get(pos).nimUserInfo);
                setResult(RESULT_OK, intent);
                popWin.dismiss();
                ContactActivity.this.finish();
            }
        });
    }

    //发送个人名片
    private void showFromUserCardPopup(final int pos) {
        if (SystemUtils.isCollectionEmpty(contacts)) return;
        // The reverse of the toUserId popup: the card describes the fixed user fromUserId, and the
        // friend picked from the list is the recipient shown in the header.
        final NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(fromUserId);
        View popView = LayoutInflater.from(ContactActivity.this).inflate(R.layout.pop_user_card, null);
        final WPopupWindow popWin = new WPopupWindow(popView);
        popWin.showAtLocation(popView, Gravity.CENTER, 0, 0);
        ImageView headImg = (ImageView) popView.findViewById(R.id.iv_head);
        TextView nameTv = (TextView) popView.findViewById(R.id.tv_name);
        final EditText msgEt = (EditText) popView.findViewById(R.id.et_msg);
        TextView textTv = (TextView) popView.findViewById(R.id.tv_text);
        //初始化数据
        textTv.setText("[个人名片]" + (nimUserInfo == null ? fromUserId : nimUserInfo.getName()));
        GlideHelper.loadImageWithDefaultImage(headImg, contacts.get(pos).nimUserInfo.getAvatar(), R.mipmap.defult_head, R.mipmap.defult_head);
        nameTv.setText(contacts.get(pos).nimUserInfo.getName());
        //关闭
        popView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        //发送
        popView.findViewById(R.id.rl_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than when the popup opens, so it holds what the user
                // typed.
                final String msg = msgEt.getText().toString();
                // The card's account, avatar and name all come from this profile, so the send path
                // runs only when the lookup returned one.
                if (nimUserInfo != null) {
                    InfoCardAttachment attachment = new InfoCardAttachment();
                    attachment.setAccount(nimUserInfo.getAccount());
                    attachment.setAvatar(nimUserInfo.getAvatar());
                    attachment.setName(nimUserInfo.getName());
                    // Sent to the picked friend as a custom P2P message whose content is "[个人名片]"
                    // and whose attachment carries the card fields.
                    IMMessage message = MessageBuilder.createCustomMessage(contacts.get(pos).nimUserInfo.getAccount(), SessionTypeEnum.P2P, "[个人名片]", attachment);
                    NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The optional note is sent only after the card succeeds, so it
                            // follows the card in the chat. The screen closes only after the last
                            // needed send succeeds. For example, an empty note means one send and
                            // then finish; a note "hi" means the card, then the text, then finish.
                            if (!TextUtils.isEmpty(msg)) {
                                IMMessage message = MessageBuilder.createTextMessage(contacts.get(pos).nimUserInfo.getAccount(), SessionTypeEnum.P2P, msg);
                                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        showMessage(getString(R.string.nim_requestSuccess));
                                        popWin.dismiss();
                                        ContactActivity.this.finish();
                                    }

                                    @Override
                                    public void onFailed(int i) {
                                        showMessage(getString(R.string.nim_requestFail) + i);
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        showMessage(R.string.tip_requestError);
                                    }
                                });
                            } else {
                                showMessage(getString(R.string.nim_requestSuccess));
                                popWin.dismiss();
                                ContactActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFailed(int i) {
                            // A failed card send skips the note entirely and leaves the popup
                            // open.
                            showMessage(getString(R.string.nim_requestFail) + i);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            showMessage(R.string.tip_requestError);
                        }
                    });
                }
            }
        });
    }

    //加载所有好友信息
    public void loadFriends() {
        // Runs on the calling thread between the two setLoading calls. Because onResume calls it,
        // the list is rebuilt each time this screen comes back to the front.
        setLoading(true);
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        // The loop below iterates over the profiles this call returns, not over the account list,
        // and builds one ContactBean per profile.
        List<NimUserInfo> nimUserInfoList = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        // Cleared before refilling so repeated onResume calls do not duplicate rows. A null or
        // empty profile list leaves contacts empty.
        contacts.clear();
        if (!SystemUtils.isCollectionEmpty(nimUserInfoList)) {
            for (int i = 0; i < nimUserInfoList.size(); i++) {
                ContactBean bean = new ContactBean();
                bean.nimUserInfo = nimUserInfoList.get(i);
                // The alias comes from the friend record for each account and is trimmed before
                // sorting. A missing alias becomes an empty string. If no friend record is
                // returned, this line throws.
                String alias = NIMClient.getService(FriendService.class).getFriendByAccount(nimUserInfoList.get(i).getAccount()).getAlias();
                bean.remark = alias == null ? "" : alias.trim();
                contacts.add(bean);
            }
        }
        // A non-empty list shows the add-friend/group header and the side bar and is sorted by
        // ContactComparator2. An empty list shows the default header instead.
        if (!SystemUtils.isCollectionEmpty(contacts)) {
            defaultHeadLayout.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);//显示加好友群组成员布局
            sideBar.setVisibility(View.VISIBLE);
            Collections.sort(contacts, new ContactComparator2());
        } else {
            headView.setVisibility(View.GONE);//不显示加好友群组成员布局
            sideBar.setVisibility(View.GONE);
            defaultHeadLayout.setVisibility(View.VISIBLE);
        }
        // The blocks from here on override earlier settings. In share or card mode, the search
        // box, header and default header are hidden and the side bar is shown even with no
        // friends. For example, an empty list with touserid set ends with sideBar visible and
        // defaultHeadLayout gone.
        if (!TextUtils.isEmpty(intentData) || !TextUtils.isEmpty(toUserId) || !TextUtils.isEmpty(fromUserId)) {
            sideBar.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);//不显示加好友群组成员布局
            defaultHeadLayout.setVisibility(View.GONE);
        }
        // Runs last so intent_type 666 hides both headers whatever the blocks above set.
        if (getIntent().getIntExtra("intent_type", 0) == 666) {
            defaultHeadLayout.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
        }
        // The adapter holds this same contacts instance, so notifying it is enough to show the
        // sorted rows.
        adapter.notifyDataSetChanged();
        // Restores the position saved in onPause. On the first load the value is 0, the top of the
        // list.
        contactListView.setSelection(savedScrollPosition);
        setLoading(false);
    }

    //初始化右边字母导航条文字气泡
    private void attachLetterOverlay() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The bubble is a translucent application window sized to its content. It can take neither
        // focus nor touches, so input still goes to the list and the side bar beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Because the bubble is not part of the activity's layout, it has to be removed explicitly
        // in onDestroy.
        windowManager.addView(letterOverlay, lp);
        sideBar.setTextView(letterOverlay);
    }

    //生命周期
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up friend changes made while another screen was in
        // front.
        loadFriends();
    }

    //生命周期
    @Override
    protected void onPause() {
        super.onPause();
        // Saved before leaving so loadFriends can return the list to the same spot.
        savedScrollPosition = contactListView.getFirstVisiblePosition();
    }

    //生命周期
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (letterOverlay != null) {
            // Detaches the bubble window synchronously. The null check skips removal when
            // letterOverlay was never created.
            windowManager.removeViewImmediate(letterOverlay);
        }
    }
}
