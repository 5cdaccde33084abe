/*
 * Shows the settings screen of one NIM team (group chat), whose id arrives as the "intent_data"
 * extra: its name, announcement, icon, member grid, QR code entry and a leave button. initData
 * loads the team synchronously and decides through isOwner whether the current user may edit. It
 * then fetches members asynchronously into memberList, which the grid adapter, the click handlers
 * and exitTeam all share. Edits happen in child screens started for a result, and onActivityResult
 * matches request codes 7 (name), 8 (announcement), 9 (image chooser) and 16 (member pages) to
 * refresh the matching view. Leaving dismisses, transfers or quits depending on member count and
 * ownership, then posts EventBus events and finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.netease.nim.uikit.business.session.event.FinishChartEvent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.GroupChatAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;
import groupbuy.dywl.com.myapplication.model.messageEvent.DeleteRecentItemEvent;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群聊详情界面
 */

public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid of member avatars followed by trailing action cells; registerViewEvent turns a clicked
     * position into either a member or an action cell.
     */
    private GridView memberGrid;
    /**
     * Created in initData over memberList itself, so the grid refreshes by clearing and refilling
     * that same list and then calling notifyDataSetChanged.
     */
    private GroupChatAdapter memberAdapter;
    /**
     * Filled only by loadMemberList, one bean per TeamMember in the order the SDK returns them; it
     * stays empty until the first query succeeds, and exitTeam treats an empty list as a missing
     * group.
     */
    private List<MemberListbean> memberList;
    /**
     * Owners spend two of these cells on the invite and remove cells and other members spend one
     * on the invite cell, so at most 43 or 44 members appear before the "more" row is needed.
     */
    private int memberLimit = 45;//成员网格显示上限

    /**
     * Shown or hidden by loadMemberList; opens the full member list with request code 16.
     */
    private RelativeLayout moreLayout;
    private RelativeLayout headLayout;
    private RelativeLayout nameLayout;  //群名称
    private RelativeLayout noticeLayout;//群公告
    private RelativeLayout qrCodeLayout;//群二维码
    private TextView nameText;
    private TextView exitText;
    private TextView noticeText;
    private RoundImageView headImage;

    /**
     * Arrows beside the head and name rows; initData shows them only to the owner, because only
     * the owner can open those rows.
     */
    private ImageView rightIcon1;
    private ImageView rightIcon2;
    /**
     * Arrow beside the announcement row; non-owners see it only when an announcement exists.
     */
    private ImageView rightIcon4;
    /**
     * Reused buffer for the paths returned by the image chooser; only the first entry is uploaded.
     */
    private List<String> imagePaths;//选择头像图片
    /**
     * Result of the blocking team query in initData; the QR screen receives this whole object.
     */
    private Team team;
    private String teamId;          //群组id
    private String teamName;        //群名称
    /**
     * Read once in initData and compared with currentUserId by isOwner, so the role shown is fixed
     * for the life of this screen.
     */
    private String creatorId;       //群主id
    private String currentUserId;   //当前用户id
    /**
     * Updated from the notice screen's result so that the next edit starts from the latest text.
     */
    private String announcement;    //群公告

    @Override
    protected int layoutResId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    /**
     * Every view field used later is assigned here, so this has to run before initData
     * dereferences them; six rows share this activity as their click listener.
     */
    private void bindViews() {
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_qcode);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        memberGrid = (GridView) findViewById(R.id.gridView);
        exitText = (TextView) findViewById(R.id.tv_exit);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);
        nameText = (TextView) findViewById(R.id.tv_name);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        headImage = (RoundImageView) findViewById(R.id.iv_head);
        rightIcon1 = (ImageView) findViewById(R.id.iv_right1);
        rightIcon2 = (ImageView) findViewById(R.id.iv_right2);
        rightIcon4 = (ImageView) findViewById(R.id.iv_right4);
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases 7, 8 and 16 require the child to answer with the same number as the request code,
        // and case 9 requires RESULT_OK; a plain back press returns RESULT_CANCELED (0), which
        // changes nothing.
        switch (requestCode) {
            case 7:
                if (resultCode == 7 && data != null) {
                    teamName = data.getStringExtra("name");
                    nameText.setText(teamName);
                }
                break;

            case 8:
                if (resultCode == 8 && data != null) {
                    announcement = data.getStringExtra("intent_data");
                    // An empty string means the announcement was cleared, and the placeholder then
                    // depends on role, matching the texts that initData sets.
                    if (!TextUtils.isEmpty(announcement)) {
                        noticeText.setText(announcement);
                    } else {
                        if (isOwner()) {
                            noticeText.setText("未设置");
                        } else {
                            noticeText.setText("无公告");
                        }
                    }
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    // Cleared first so that a second pick replaces the first instead of being
                    // appended after it.
                    imagePaths.clear();
                    imagePaths.addAll(data.getStringArrayListExtra("ic_final_img"));
                    if (!SystemUtils.isCollectionEmpty(imagePaths)) {
                        File file = new File(imagePaths.get(0));
                        // Shrinks the picked image before upload; if resizing throws, the original
                        // file is uploaded unchanged.
                        try {
                            String path = PhotoUtils.revitionImageSize(file.getPath(), getCurrentActivity());
                            file = new File(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        uploadAvatar(file);
                    }
                }
                break;
            case 16:
                if (resultCode == 16) {
                    // Any screen started with request 16 that answers 16 causes a fresh server
                    // query that rebuilds the grid.
                    loadMemberList();
                }
                break;
        }
    }

    /**
     * **************************** UPload ICON ****************************
     */
    private void uploadAvatar(final File file) {
        // The loading indicator stays on across a two-step chain: the file is uploaded to NOS
        // storage first, and only then is the returned URL written as the team ICON field. Every
        // success and failure branch below turns loading off again.
        setLoading(true);
        NIMClient.getService(NosService.class).upload(file, "image/jpeg")
                .setCallback(new RequestCallbackWrapper<String>() {

                    @Override
                    public void onResult(int code, String url, Throwable exception) {
                        handleUploadResult(code, url, exception);
                    }

                    /**
                     * Upload image result
                     * @param code  The code representing the uploading result
                     * @param url   The url of the image if the uploading success;
                     *              otherwise it is null
                     * @param exception Exception during uploading
                     */
                    private void handleUploadResult(int code, String url, Throwable exception) {
                        // Code 200 is the success code of the upload callback; a 200 that comes
                        // with an empty URL still takes the failure branch.
                        if (code == 200 && !TextUtils.isEmpty(url)) {
                            NIMClient.getService(TeamService.class)
                                    .updateTeam(teamId, TeamFieldEnum.ICON, url)
                                    .setCallback(new RequestCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            handleIconUpdated((Void) o);
                                        }

                                        private void handleIconUpdated(Void param) {
                                            setLoading(false);
                                            showMessage(getString(R.string.nim_requestSuccess));
                                            // Loads the local file rather than the uploaded URL,
                                            // so the new icon appears without another download.
                                            GlideHelper.loadImage(headImage, file.getAbsolutePath());
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            setLoading(false);
                                            showMessage(getString(R.string.nim_requestFail) + code);
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            setLoading(false);
                                            showMessage(R.string.tip_requestError);
                                        }
                                    });
                        } else {
                            setLoading(false);
                            showMessage(R.string.team_update_failed);
                        }
                    }
                });
    }

    /**
     * **************************** Init ****************************
     */

    @Override
    protected void initData() {
        // Both lists are created before anything reads them; the adapter and onActivityResult case
        // 9 rely on them being non-null.
        imagePaths = new ArrayList<>();
        memberList = new ArrayList<>();
        // Expects a logged-in user in the GreenDao cache; isOwner compares this id with the team
        // creator.
        currentUserId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        teamId = getIntent().getStringExtra("intent_data");
        //查询群信息
        team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        // A null team ends the screen here, before the adapter, the role-dependent views or the
        // member query are set up.
        if (team == null) {
            showMessage("该群不存在！");
            finish();
            return;
        }
        teamName = team.getName();
        creatorId = team.getCreator();
        // The count first comes from the team record; loadMemberList replaces it with the size of
        // the fetched list.
        title.setTitle(R.mipmap.app_back, "聊天信息(" + team.getMemberCount() + ")", "");
        memberAdapter = new GroupChatAdapter(memberList);
        memberGrid.setAdapter(memberAdapter);
        if (!TextUtils.isEmpty(teamName)) {
            nameText.setText(teamName);
        }
        announcement = team.getAnnouncement();
        // setOnClickListener in bindViews marks each row clickable, so these setClickable calls
        // only hold if they run after bindViews. Non-owners get locked head and name rows, and
        // their notice row stays open only when there is text to read.
        if (!isOwner()) {
            rightIcon1.setVisibility(View.INVISIBLE);
            rightIcon2.setVisibility(View.INVISIBLE);
            headLayout.setClickable(false);
            nameLayout.setClickable(false);
            if (!TextUtils.isEmpty(announcement)) {
                noticeText.setText(announcement);
                noticeLayout.setClickable(true);
                rightIcon4.setVisibility(View.VISIBLE);
            } else {
                noticeText.setText("无公告");
                noticeLayout.setClickable(false);
                rightIcon4.setVisibility(View.INVISIBLE);
            }
        } else {
            rightIcon1.setVisibility(View.VISIBLE);
            rightIcon2.setVisibility(View.VISIBLE);
            rightIcon4.setVisibility(View.VISIBLE);
            headLayout.setClickable(true);
            nameLayout.setClickable(true);
            noticeLayout.setClickable(true);
            if (!TextUtils.isEmpty(announcement)) {
                noticeText.setText(announcement);
            } else {
                noticeText.setText("未设置");
            }
        }
        // Disk caching is off so a changed group icon is fetched again; the default group image
        // covers both the loading state and a missing or failing icon URL.
        Glide
                .with(getContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.default_group)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.mipmap.default_group)
                        .centerCrop()
                )
                .load(team.getIcon())
                .into(headImage);
        if (!TextUtils.isEmpty(teamId)) {
            loadMemberList();
        }
    }

    /**
     * 获取群成员列表
     */
    private void loadMemberList() {
        // Asynchronous query; on success the callback rebuilds memberList in place, sets adapter
        // mode 0 for the owner and 1 for others, and decides whether the more row is shown.
        setLoading(true);
        //查询群成员列表
        NIMClient.getService(TeamService.class).queryMemberList(teamId)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleMemberList((List<TeamMember>) o);
                    }

                    private void handleMemberList(List<TeamMember> teamMembers) {
                        setLoading(false);
                        // Shows the real count, e.g. "聊天信息(12)" for twelve fetched members.
                        title.setTitle(R.mipmap.app_back, "聊天信息(" + teamMembers.size() + ")", "");
                        memberList.clear();
                        for (int i = 0; i < teamMembers.size(); i++) {
                            MemberListbean bean = new MemberListbean();
                            bean.teamMember = teamMembers.get(i);
                            memberList.add(bean);
                        }
                        if (isOwner()) {// 群主可以踢人
                            memberAdapter.setMode(0);
                            // The owner's grid keeps two action cells, so with memberLimit 45 up
                            // to 43 members fit; a 44th member shows the more row.
                            if (memberList.size() > memberLimit - 2) {
                                moreLayout.setVisibility(View.VISIBLE);
                            } else {
                                moreLayout.setVisibility(View.GONE);
                            }
                        } else {// 成员不能踢人
                            memberAdapter.setMode(1);
                            // Non-owners keep one action cell, so 44 members still fit and the
                            // more row appears from 45 members.
                            if (memberList.size() > memberLimit - 1) {
                                moreLayout.setVisibility(View.VISIBLE);
                            } else {
                                moreLayout.setVisibility(View.GONE);
                            }
                        }
                        // Must follow the rebuild, because the adapter reads memberList directly.
                        memberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int i) {
                        // A failed query leaves memberList and the grid as they were and only
                        // reports the error code.
                        setLoading(false);
                        showMessage("获取群成员列表失败，错误代码：" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        setLoading(false);
                        showMessage(R.string.tip_requestError);
                    }
                });
    }

    @Override
    protected void registerViewEvent() {
        // Each branch below starts its screen with request 16, so a result of 16 from any of them
        // reloads the members through onActivityResult.
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logErrorDefault(position);
                Intent intent = null;
                if (isOwner()) {//群主
                    // Once the grid is capped (memberLimit - 2 or more members, as in
                    // GroupChatAdapter), memberLimit - 2 (43) is invite and memberLimit - 1 (44)
                    // is remove.
                    if (memberList.size() >= memberLimit - 2 && position >= memberLimit - 2) {
                        if (position == memberLimit - 2) {//邀请
                            intent = new Intent(getCurrentActivity(), GroupAddFriendActivity.class);
                            intent.putExtra("intent_data", 1);
                            intent.putExtra("intent_type", 1);
                            intent.putExtra("intent_id", teamId);
                            intent.putExtra("user", (Serializable) memberList);
                        } else if (position == memberLimit - 1) {//踢人
                            intent = new Intent(getCurrentActivity(), GroupDeleteFriendActivity.class);
                            intent.putExtra("intent_data", 2);
                            intent.putExtra("user", (Serializable) memberList);
                            intent.putExtra("intent_id", teamId);
                        } else {//好友信息
                            intent = new Intent(getCurrentActivity(), ContactInfoActivity.class);
                            // In the capped owner grid, positions 0 to 42 are members, e.g.
                            // position 5 opens the sixth member's profile.
                            intent.putExtra("fuserid", memberList.get(position).teamMember.getAccount());
                        }
                    } else {
                        // Uncapped owner grid: with 10 members, positions 0 to 9 are members, 10
                        // is invite and 11 is remove.
                        if (position == memberList.size()) {//邀请
                            intent = new Intent(getCurrentActivity(), GroupAddFriendActivity.class);
                            intent.putExtra("intent_data", 1);
                            intent.putExtra("intent_type", 1);
                            intent.putExtra("intent_id", teamId);
                            intent.putExtra("user", (Serializable) memberList);
                        } else if (position == memberList.size() + 1) {//踢人
                            intent = new Intent(getCurrentActivity(), GroupDeleteFriendActivity.class);
                            intent.putExtra("intent_data", 2);
                            intent.putExtra("user", (Serializable) memberList);
                            intent.putExtra("intent_id", teamId);
                        } else {//好友信息
                            intent = new Intent(getCurrentActivity(), ContactInfoActivity.class);
                            intent.putExtra("fuserid", memberList.get(position).teamMember.getAccount());
                        }
                    }
                } else {//成员
                    // Non-owner grid with the cap applied: position 44 is the invite cell, and any
                    // other position from 44 up falls to the profile branch.
                    if (position >= memberLimit - 1) {
                        if (position == memberLimit - 1) {
                            intent = new Intent(getCurrentActivity(), GroupAddFriendActivity.class);
                            intent.putExtra("intent_data", 1);
                            intent.putExtra("intent_type", 1);
                            intent.putExtra("user", (Serializable) memberList);
                            intent.putExtra("intent_id", teamId);
                        } else {
                            intent = new Intent(getCurrentActivity(), ContactInfoActivity.class);
                            intent.putExtra("fuserid", memberList.get(position).teamMember.getAccount());
                        }
                    } else {
                        // Uncapped non-owner grid: with 10 members, position 10 is invite, and
                        // there is no remove cell.
                        if (position == memberList.size()) {
                            intent = new Intent(getCurrentActivity(), GroupAddFriendActivity.class);
                            intent.putExtra("intent_data", 1);
                            intent.putExtra("intent_type", 1);
                            intent.putExtra("user", (Serializable) memberList);
                            intent.putExtra("intent_id", teamId);
                        } else {//好友信息
                            intent = new Intent(getCurrentActivity(), ContactInfoActivity.class);
                            intent.putExtra("fuserid", memberList.get(position).teamMember.getAccount());
                        }
                    }
                }
                startActivityForResult(intent, 16);
            }
        });
    }

    private boolean isOwner() {
        // An empty or null creator id makes everyone a non-owner, which locks all owner-only rows.
        return !TextUtils.isEmpty(creatorId) && currentUserId.equals(creatorId);
    }

    /**
     * **************************** Listener ****************************
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_qcode:
                intent = new Intent(this, GroupQRActivity.class);
                // Hands over the whole Team object loaded in initData.
                intent.putExtra("intent_data", team);
                startActivity(intent);
                break;
            case R.id.rl_more:
                intent = new Intent(this, GroupFriendMoreActivity.class);
                intent.putExtra("intent_data", (Serializable) memberList);
                intent.putExtra("intent_id", teamId);
                intent.putExtra("intent_type", creatorId);
                startActivityForResult(intent, 16);
                break;
            case R.id.rl_head:  //设置群头像
                // Ownership is checked again here, so the rule holds whatever the row's clickable
                // state is.
                if (!isOwner()) {//不是群主，不能操作
                    showMessage("您不是群主,不能操作");
                    return;
                }
                // Opens the chooser directly when the camera permission is already held; otherwise
                // the answer arrives in onRequestPermissionsResult under code 3.
                checkCameraPermission();
                break;

            case R.id.rl_name:  //编辑群名称
                if (!isOwner()) {//不是群主，不能操作
                    showMessage("您不是群主,不能操作");
                    return;
                }
                intent = new Intent(this, GroupNameActivity.class);
                intent.putExtra("name", teamName);
                intent.putExtra("intent_id", teamId);
                // The new name comes back through onActivityResult case 7 under the "name" extra.
                startActivityForResult(intent, 7);
                break;

            case R.id.rl_notice:    //编辑群公告
                intent = new Intent(this, GroupNoticeActivity.class);
                intent.putExtra("intent_id", teamId);
                intent.putExtra("intent_data", announcement);
                intent.putExtra("intent_type", isOwner());
                // The edited text comes back through onActivityResult case 8 under "intent_data".
                startActivityForResult(intent, 8);
                break;

            case R.id.tv_exit:
                // Nothing leaves the group until the dialog's confirm button is pressed.
                showExitDialog();
                break;
        }
    }

    private void showExitDialog() {
        // Inflated without a parent and shown centred; both buttons dismiss the popup, but only
        // confirm calls exitTeam.
        View layout = LayoutInflater.from(this).inflate(R.layout.pop_exit, null);
        final WPopupWindow popupWindow = new WPopupWindow(layout);
        TextView textV = (TextView) layout.findViewById(R.id.tv);
        textV.setText("删除并退出后,将不再接收此群消息");
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        layout.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitTeam();
                popupWindow.dismiss();
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * **************************** User Operation ****************************
     */
    private void exitTeam() {
        // Picks a server action from the members loaded earlier. If none are loaded it reports a
        // missing group, a single member dismisses the team, and with more members the owner
        // transfers ownership while others quit. Each success path waits 800 ms, posts
        // FinishChartEvent and a DeleteRecentItemEvent for this team, clears loading and finishes
        // the screen.
        setLoading(true);
        if (SystemUtils.isCollectionEmpty(memberList)) {
            setLoading(false);
            showMessage("该群不存在！");
        } else if (memberList.size() == 1) {
            NIMClient.getService(TeamService.class)   //解散群
                    .dismissTeam(teamId)
                    .setCallback(new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleDismissSuccess((Void) o);
                        }

                        private void handleDismissSuccess(Void param) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The 800 ms pause comes before the events that close the
                                        // chat screen and remove this team's recent-session entry.
                                        Thread.sleep(800);
                                        EventBus.getDefault().post(new FinishChartEvent());
                                        EventBus.getDefault().post(new DeleteRecentItemEvent(teamId, SessionTypeEnum.Team));
                                        showMessage("退出群聊成功");
                                        setLoading(false);
                                        finish();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).run();
                        }

                        @Override
                        public void onFailed(int i) {
                            setLoading(false);
                            showMessage(getString(R.string.nim_requestFail) + i);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            setLoading(false);
                            showMessage(R.string.tip_requestError);
                        }
                    });
        } else if (memberList.size() > 1) {
            if (isOwner()) {
                //移交群信任
                List<Long> joinTimes = new ArrayList<>();
                for (int i = 0; i < memberList.size(); i++) {
                    if (!memberList.get(i).teamMember.getAccount().equals(currentUserId)) {
                        joinTimes.add(memberList.get(i).teamMember.getJoinTime());
                    }
                }
                Long min = Collections.min(joinTimes);
                // Starting value only; the loop below replaces it with the first member, in list
                // order, who has the minimum join time and is not the current user, so ties go to
                // the earlier entry.
                String teamMember = memberList.get(1).teamMember.getAccount();
                for (int i = 0; i < memberList.size(); i++) {
                    if (memberList.get(i).teamMember.getJoinTime() == min && !memberList.get(i).teamMember.getAccount().equals(currentUserId)) {
                        teamMember = memberList.get(i).teamMember.getAccount();
                        break;
                    }
                }
                // The true argument is the SDK's quit flag, so the transfer also removes the
                // current user from the team.
                NIMClient.getService(TeamService.class)
                        .transferTeam(teamId, teamMember, true)//转让群给最早加入的成员
                        .setCallback(new RequestCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleTransferSuccess((List<TeamMember>) o);
                            }

                            private void handleTransferSuccess(List<TeamMember> teamMembers) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Same closing sequence as the dismiss path, so the
                                            // chat screen and the recent entry go away whichever
                                            // way the group was left.
                                            Thread.sleep(800);
                                            EventBus.getDefault().post(new FinishChartEvent());
                                            EventBus.getDefault().post(new DeleteRecentItemEvent(teamId, SessionTypeEnum.Team));
                                            showMessage("退出群聊成功");
                                            setLoading(false);
                                            finish();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).run();
                            }

                            @Override
                            public void onFailed(int i) {
                                setLoading(false);
                                showMessage(getString(R.string.nim_requestFail) + i);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                setLoading(false);
                                showMessage(R.string.tip_requestError);
                            }
                        });
            } else {
                //不是群主自己退出
                NIMClient.getService(TeamService.class)
                        .quitTeam(teamId)
                        .setCallback(new RequestCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleQuitSuccess((Void) o);
                            }

                            private void handleQuitSuccess(Void param) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(800);
                                            EventBus.getDefault().post(new FinishChartEvent());
                                            EventBus.getDefault().post(new DeleteRecentItemEvent(teamId, SessionTypeEnum.Team));
                                            showMessage("退出群聊成功");
                                            setLoading(false);
                                            finish();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).run();
                            }

                            @Override
                            public void onFailed(int i) {
                                setLoading(false);
                                showMessage(getString(R.string.nim_requestFail) + i);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                setLoading(false);
                                showMessage(R.string.tip_requestError);
                            }
                        });
            }
        }
    }

    private void checkCameraPermission() {
        if (hasPermission(Manifest.permission.CAMERA)) {
            openImageChooser();
        } else {
            // Request code 3 must match the case handled in onRequestPermissionsResult.
            requestPermission(3, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // An empty grantResults array, which comes from an interrupted request, is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.logErrorDefault("相机回调");
                    openImageChooser();
                } else {
                    ToastUtils.showToast(getCurrentActivity(), "尚未开通相机权限");
                }
                break;
        }
    }

    private void openImageChooser() {
        Intent intent = new Intent(this, EntryActivity.class);
        // Limits the chooser to one picture; the pick returns under request 9 as the
        // "ic_final_img" list.
        intent.putExtra("ic_final_max_pic", 1);
        startActivityForResult(intent, 9);
    }
}
