/*
 * Lists the user's friends sorted by name and, in selection mode, lets the user tick several of
 * them to create a new team or add them to an existing one. initData reads the mode extras:
 * intent_data picks selection or detail mode, intent_type picks add-members or create, and
 * intent_id and user carry the target team and its current members. onStart fills contacts from
 * the friend and user services, and the adapter and side-bar index share that list; in add-members
 * mode, people already in the team are removed. Taps toggle entries in selectedContacts and
 * selectedCount, and the right title button builds the team name and account list before calling
 * the matching TeamService request.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ContactAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ContactComparator2;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.ContactBean;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;
import groupbuy.dywl.com.myapplication.ui.controls.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 创建群聊
 */
public class GroupAddFriendActivity extends BaseActivity implements OnItemClickListener3 {

    private ListView contactList;
    private RelativeLayout searchLayout;
    private SideBar sideBar;
    private TextView positionView;
    private WindowManager windowManager;
    private ArrayList<ContactBean> contacts;
    private ContactAdapter contactAdapter;
    private View headView;
    /**
     * 1 means picking mode, where taps toggle selection; any other value makes a tap open the
     * contact's details.
     */
    private int type;
    /**
     * 1 adds the picked accounts to teamId; 0, the default, creates a new team.
     */
    private int intentType;

    @Override
    protected int layoutResId() {
        return R.layout.activity_gropu_friend;
    }

    @Override
    protected void initViews() {
        setTitle("取消", "通讯录", "");

        initListViews();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        //创建群组
        if (selectedCount != 0) {
            // The name starts with the current user's nickname, and every picked contact's name is
            // joined on with the ideographic comma U+3001; e.g. picks B and C after A give
            // "A、B、C、" before the trailing separator is cut.
            teamName = GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname()+"\u3001";
            selectedAccounts.clear();
            for (int i = 0; i < selectedContacts.size(); i++) {
                teamName = teamName + selectedContacts.get(i).nimUserInfo.getName()+"\u3001";
                // Accounts are rebuilt from the current selection on every confirm.
                selectedAccounts.add(selectedContacts.get(i).nimUserInfo.getAccount());
            }
            // Drops the final separator; at least one was appended, so the string is not empty
            // here.
            teamName = teamName.substring(0, teamName.length() - 1);
            if(intentType==1){//添加群成员
                addMembersToTeam();
            }else{
                createTeam2();
            }
        }
    }

    private void addMembersToTeam() {
        // teamId comes from the intent_id extra; without it there is no team to add to.
        if(TextUtils.isEmpty(teamId)){
            showMessage("找不到该群");
        }else{
            setLoading(true);
            NIMClient.getService(TeamService.class).addMembers(teamId, selectedAccounts).setCallback(new RequestCallback<List<String>>(){

                @Override
                public void onSuccess(List<String> strings) {
                    onMembersAdded(strings);
                }

                // The returned list holds accounts the SDK reports as not added, and only its size
                // is shown; in either case the screen returns result code 16 to its caller and
                // closes.
                public void onMembersAdded(List<String> failedAccounts) {
                    setLoading(false);
                    if (SystemUtils.isCollectionEmpty(failedAccounts)) {
                        showMessage("操作成功");
                    } else {
                        showMessage("操作成功," + failedAccounts.size() + "位好友群组数量已达上限未能加入群聊");
                    }

                    Intent intent = new Intent();

                    setResult(16, intent);
                    finish();
                }

                @Override
                public void onFailed(int code) {
                    setLoading(false);
                    showMessage(getString(R.string.nim_requestFail)+code);
                }

                @Override
                public void onException(Throwable exception) {
                    setLoading(false);
                    showMessage(getString(R.string.tip_requestError));
                }
            });
        }
    }

    //新建群聊，群名最长40个字符
    private void createTeam2() {
        // Cut to 40 characters; e.g. a 55-character joined name keeps its first 40 and may end
        // partway through a name.
        if (teamName.length() > 40) {
            teamName = teamName.substring(0, 40);
        }
        setLoading(true);
        // The new team is Advanced type: joining needs no approval, any member may invite,
        // invitees join without confirming, and only managers may change the team info or its
        // extension.
        TeamTypeEnum teamType = TeamTypeEnum.Advanced;
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, teamName);
        fields.put(TeamFieldEnum.VerifyType, VerifyTypeEnum.Free);
        fields.put(TeamFieldEnum.InviteMode, TeamInviteModeEnum.All);
        fields.put(TeamFieldEnum.BeInviteMode, TeamBeInviteModeEnum.NoAuth);
        fields.put(TeamFieldEnum.TeamUpdateMode, TeamUpdateModeEnum.Manager);
        fields.put(TeamFieldEnum.TeamExtensionUpdateMode, TeamExtensionUpdateModeEnum.Manager);
        // No intro text is sent; the picked accounts are invited as part of creation.
        NIMClient.getService(TeamService.class).createTeam(fields, teamType, "", selectedAccounts).setCallback(new RequestCallback<CreateTeamResult>(){

            @Override
            public void onSuccess(CreateTeamResult result) {
                onTeamCreated(result);
            }

            public void onTeamCreated(CreateTeamResult result) {
                setLoading(false);
                // The chat session is started before the toast and finish, so this picker closes
                // behind the new session.
                NimUIKit.startTeamSession(getContext(), result.getTeam().getId());
                if (SystemUtils.isCollectionEmpty(result.getFailedInviteAccounts())) {
                    showMessage("操作成功");
                } else {
                    showMessage("操作成功," + result.getFailedInviteAccounts().size() + "位好友群组数量已达上限未能加入群聊");
                }
                finish();
            }

            @Override
            public void onFailed(int code) {
                setLoading(false);
                showMessage(getString(R.string.nim_requestFail)+code);
            }

            @Override
            public void onException(Throwable exception) {
                setLoading(false);
                showMessage(getString(R.string.tip_requestError));
            }
        });
    }


    private String teamName;
    private int selectedCount;
    private List<String> selectedAccounts;
    private List<ContactBean> selectedContacts;

    /**
     * Both are replaced in initData from the intent_id and user extras.
     */
    private String teamId;
    private List<MemberListbean> members;

    private void initListViews() {
        contacts = new ArrayList<>();
        members = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        selectedAccounts = new ArrayList<>();
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        contactList = (ListView) findViewById(R.id.lv_contact);
        headView = LayoutInflater.from(this).inflate(R.layout.head_friend_list, null);
        contactList.addHeaderView(headView);
        // positionView is not placed in the layout; showPositionOverlay adds it to the window and
        // hands it to the side bar, and it starts invisible.
        positionView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        positionView.setVisibility(View.INVISIBLE);

        searchLayout.setVisibility(View.VISIBLE);
        showPositionOverlay();//进入时字母提示

        //点击隐藏软键盘
        contactList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN hides the keyboard, and returning false lets the list still
                // scroll and receive clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (GroupAddFriendActivity.this.getCurrentFocus() != null) {
                        if (GroupAddFriendActivity.this.getCurrentFocus().getWindowToken() != null) {
                            hideSoftKeyboard();
                        }
                    }
                }
                return false;
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到搜索界面
                Intent intent = new Intent(GroupAddFriendActivity.this, ContactSearchActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("intent_data", 0);//1 选择联系人
        intentType = getIntent().getIntExtra("intent_type", 0);//1添加群成员 0 新建群聊
        teamId = getIntent().getStringExtra("intent_id");// 群ID
        members = (List<MemberListbean>) getIntent().getSerializableExtra("user");
        Logger.logErrorDefault("mType-->" + type);
        // Picking mode hides the search entry and shows a confirm label on the right of the title.
        if(type ==1){
            searchLayout.setVisibility(View.GONE);
            title.showLeftText();
            title.setTitle("取消","选择联系人","确定");
        }

    }

    @Override
    public void onItemClick2(View v, int position) {
        // The view's tag is read as an index into contacts.
        int tag = (int) v.getTag();
        ImageView iv_click = (ImageView) v.findViewById(R.id.iv_yes);
        // Only position code 1 is handled; any other code does nothing.
        switch (position){
            case 1:
                if(type==1){//选择联系人
                    contacts.get(tag).isClick = !contacts.get(tag).isClick;
                    if (!contacts.get(tag).isClick) {
                        iv_click.setImageResource(R.mipmap.no);
                        // Unticking finds the entry by account, not by object, and removes only
                        // the first match.
                        for (int j = 0; j < selectedContacts.size(); j++) {
                            if (contacts.get(tag).nimUserInfo.getAccount().equals(selectedContacts.get(j).nimUserInfo.getAccount())) {
                                selectedContacts.remove(j);
                                break;
                            }
                        }
                        // The counter moves with every toggle and drives both the confirm label
                        // and whether onStart reloads.
                        selectedCount--;
                    } else {
                        iv_click.setImageResource(R.mipmap.yes);
                        selectedContacts.add(contacts.get(tag));
                        selectedCount++;
                    }

                    // E.g. three picks show 确定(3); going back to zero restores the plain label.
                    if(selectedCount>0){
                        title.setRightText("确定(" + selectedCount + ")");
                    }else{
                        title.setRightText("确定");
                    }
                }else{
                    //联系人详情
                    Intent intent = new Intent(GroupAddFriendActivity.this, ContactInfoActivity.class);
                    intent.putExtra("fuserid", contacts.get(tag).nimUserInfo.getAccount());
                    startActivity(intent);
                }
                Logger.logErrorDefault("groupMembers-->" + selectedContacts.size());
        }
    }

    public void loadContacts() {
        setLoading(true);
        // Friend accounts and their user info are read synchronously from the SDK's services.
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        List<NimUserInfo> mNickUsers = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        contacts.clear();

        if(!SystemUtils.isCollectionEmpty(mNickUsers)){
            for (int i = 0; i < mNickUsers.size(); i++) {
                ContactBean cb = new ContactBean();
                cb.nimUserInfo = mNickUsers.get(i);
                // Assumes every account in the user info list has a friend record; a missing alias
                // leaves the remark empty.
                String alias = NIMClient.getService(FriendService.class).getFriendByAccount(mNickUsers.get(i).getAccount()).getAlias();
                // A null alias becomes an empty remark; any other alias is trimmed.
                cb.remark = alias == null ? "" : alias.trim();
                contacts.add(cb);
            }
        }
        // A new adapter is built on every load, and the side bar is bound to it again.
        contactAdapter = new ContactAdapter(this, this, contacts,type);
        contactList.setAdapter(contactAdapter);
        sideBar.setListView(contactList,contactAdapter);
        //进入根据名字排序
        if (!SystemUtils.isCollectionEmpty(contacts)) {
            sideBar.setVisibility(View.VISIBLE);
            // Sorted in place with ContactComparator2 only when there are contacts; an empty list
            // hides the side bar.
            Collections.sort(contacts, new ContactComparator2());
        } else {
            sideBar.setVisibility(View.GONE);
        }

        if(intentType==1){//添加群成员
            if(!SystemUtils.isCollectionEmpty(members))
            excludeExistingMembers();
            contactAdapter.notifyDataSetChanged();
        }

        setLoading(false);
    }

    //除去已经存在的群成员
    private void excludeExistingMembers(){
        // For each current member, at most one contact with the same account is removed; the break
        // ends the inner scan right after a removal so the shifted indices are not walked.
        for(int i=0;i<members.size();i++){
            for(int j=0;j<contacts.size();j++){
                if(contacts.get(j).nimUserInfo.getAccount().equals(members.get(i).teamMember.getAccount())){
                    contacts.remove(j);
                    break;
                }
            }
        }
    }



    //侧栏字母提示
    private void showPositionOverlay() {
        // The letter hint gets its own window that takes neither touches nor focus, so it floats
        // over the list without blocking input.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(positionView, lp);
        sideBar.setTextView(positionView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Contacts reload on a start only while nothing is picked, so a start after picks keeps
        // the current list and its ticks.
        if (selectedCount == 0) {
            loadContacts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (positionView != null) {
            // The overlay was added directly to the window manager, so it is removed here when the
            // activity is destroyed.
            windowManager.removeViewImmediate(positionView);
        }
    }
}
