/*
 * Shows the friend list from the intent_data extra as TaskInfoBean friends sorted with
 * TaskInfoFriendComparator, with a SideBar index and a floating position label in its own window.
 * initViews builds the views, the header and the overlay. initData reads intent_type into
 * intentType, fills the friends list the adapter holds and toggles the side bar and the empty
 * view. An item action of type 1 opens a confirmation popup whose listener returns that friend
 * with result code 1 and finishes; onDestroy removes the overlay.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.FriendTuiJianAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.TaskInfoFriendComparator;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：通讯录Activity
 */
public class FriendTuiJianListActivity extends BaseActivity implements OnItemClickListener3 {

    private ListView listView;
    private SideBar sideBar;
    private FriendTuiJianAdapter adapter;
    private View emptyView;
    private WindowManager windowManager;
    private TextView positionView;
    /**
     * Held by the adapter and filled in place, so notifyDataSetChanged is enough to show new
     * entries.
     */
    private List<TaskInfoBean.ListBean.FriendBean> friends;
    private List<TaskInfoBean.ListBean.FriendBean> intentFriends;
    /**
     * Read from intent_type, with 1 when the extra is missing.
     */
    private int intentType;

    @Override
    protected int layoutResId() {
        return R.layout.activity_friend_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "通讯录", "");
        initFriendList();
    }

    /**
     * 初始化好友列表
     */
    private void initFriendList() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        listView = (ListView) findViewById(R.id.lv_contact);
        emptyView = findViewById(R.id.emptyView);
        TextView textView = (TextView) findViewById(R.id.textView);
        textView.setText("您还没有创客好友哦~");

        View view = LayoutInflater.from(this).inflate(R.layout.head_friend_list, null);
        // The header shifts ListView positions, but onItemClick2 uses the index stored in the view
        // tag, so friends is indexed directly.
        listView.addHeaderView(view);

        // Inflated without a parent because it gets its own window; it starts invisible until the
        // SideBar uses it.
        positionView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        positionView.setVisibility(View.INVISIBLE);

        initWindowOverlay();

        // On a finger down, hides the soft keyboard when a view holds focus; returning false keeps
        // scrolling and clicks working.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        hideSoftKeyboard();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        intentType = getIntent().getIntExtra("intent_type",1);
        friends = new ArrayList<>();
        intentFriends = new ArrayList<>();
        intentFriends = (List<TaskInfoBean.ListBean.FriendBean>) getIntent().getSerializableExtra("intent_data");

        adapter = new FriendTuiJianAdapter(this, this, friends);
        listView.setAdapter(adapter);
        sideBar.setListView(listView,adapter);
        // The side bar is shown only when friends arrived; sorting happens before the adapter is
        // notified, so the first draw is already ordered.
        if (!SystemUtils.isCollectionEmpty(intentFriends)) {
            Logger.logErrorDefault("收到的好友列表-->"+ intentFriends);
            friends.addAll(intentFriends);
            Collections.sort(friends, new TaskInfoFriendComparator());
            adapter.notifyDataSetChanged();
            sideBar.setVisibility(View.VISIBLE);

        }else {
            sideBar.setVisibility(View.GONE);
        }

        // Checked after filling, so the empty view shows exactly when no friend was passed in.
        if (SystemUtils.isCollectionEmpty(friends)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick2(View v, int type) {
        // The tag must hold an Integer index into friends, or the cast fails.
        int pos = (int) v.getTag();
        switch (type) {
            case 1:
                showRecommendPopup(pos);
                break;
        }
    }

    /**
     * 显示选择推荐人的Popup
     */
    private void showRecommendPopup(final int pos) {
        BaseTipPopup popup = new CommonUnforcedInteractivePopup(getBaseContext());
        popup.setContentTextStyle(R.style.Popup_ExitLogin);
        popup.setContent("推荐人一旦提交之后则不能修改，是否选择" + friends.get(pos).realname + "为你的推荐人？");
        BasePopup.OnClickListener[] listeners = {
                new BasePopup.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        intent.putExtra("intent_data",(Serializable) friends.get(pos));
                        // Result code 1 is not RESULT_OK; the caller has to test for 1 and read
                        // the friend from intent_data.
                        setResult(1,intent);
                        finish();
                    }
                }
        };
        popup.setButtons(1, new String[]{"确定", "取消"}, listeners)
                .showWithAnimator();
    }

    /**
     * 初始化字母显示Textview
     */
    private void initWindowOverlay() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A wrap-content application window that takes neither focus nor touches, so the label
        // floats over the list without taking its input.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(positionView, layoutParams);
        sideBar.setTextView(positionView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay belongs to the window manager rather than the layout, so it must be removed
        // here or its window leaks after the activity ends.
        if (positionView != null)
            windowManager.removeViewImmediate(positionView);
    }


}
