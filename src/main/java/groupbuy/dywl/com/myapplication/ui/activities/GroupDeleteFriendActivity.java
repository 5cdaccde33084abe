/*
 * Shows the members of a team, minus the current account, as a list the user can tick for
 * deletion. Each tick updates the selected list and the count in the title's right text. Tapping
 * that right button builds the accounts and display names, then opens a confirm popup. Confirming
 * calls the team service's removeMembers. On success the activity finishes with result code
 * 0x0010; on failure it shows an error and stays open. initViews must run before initData, because
 * the lists it creates are filled there.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.GroupMemberDeleteAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;
import groupbuy.dywl.com.myapplication.nim.NimCache;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class GroupDeleteFriendActivity extends BaseActivity implements  OnItemClickListener3 {

    private int stateFlag = 1;

    private ListView contactListView;
    private List<MemberListbean> selectableMembers;
    private GroupMemberDeleteAdapter memberAdapter;
    private List<MemberListbean> selectedMembers;
    /**
     * Kept equal to selectedMembers.size() by onItemClick2; it gates onRightClick and feeds the
     * "删除(n)" label.
     */
    private int selectedCount;
    private String userId;
    private String token;
    /**
     * Rebuilt from selectedMembers on every right-button tap and passed as-is to removeMembers.
     */
    private List<String> selectedAccounts;
    /**
     * Holds at most the first three names, joined by 、, for the prompt text.
     */
    private String selectedNamesShort = "";//选中的成员名称列表
    private String selectedNamesAll = "";//选中的成员名称列表
    private String teamId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_gropu_detele_friend;
    }

    @Override
    protected void initViews() {
        // The right text set here is later rewritten with the selection count in onItemClick2.
        setTitle("取消","删除成员","删除");
        initFields();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // With nothing selected the tap does nothing, so the popup never shows with an empty
        // account list.
        if(selectedCount!=0) {
            selectedNamesShort = "";
            selectedAccounts.clear();
            for (int i = 0; i < selectedMembers.size(); i++) {
                selectedAccounts.add(selectedMembers.get(i).teamMember.getAccount());
                NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(selectedMembers.get(i).teamMember.getAccount());
                // Falls back to the raw account when the user service has no cached info for it.
                String name = user != null ? user.getName() : selectedMembers.get(i).teamMember.getAccount();
                selectedNamesAll += name + "、";
                // Only indices 0 to 2 go into the short string; with five selected it lists three
                // names and the prompt adds "等5位".
                if (i < 3) {
                    selectedNamesShort += name + "、";
                }
            }
            if (!TextUtils.isEmpty(selectedNamesShort)) {
                // Drops the trailing 、 left by the loop, e.g. "A、B、" becomes "A、B"; the check
                // guards substring on an empty string.
                selectedNamesShort = selectedNamesShort.substring(0, selectedNamesShort.length() - 1);
                selectedNamesAll = selectedNamesAll.substring(0, selectedNamesAll.length() - 1);
            }
            showDeleteConfirm();
        }
    }

    private void showDeleteConfirm() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_exit, null);
        WPopupWindow popupWindow = new WPopupWindow(view);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        // Above three members, the short name list is incomplete, so the wording adds the total
        // count.
        if(selectedMembers.size()>3){
            tv.setText("确定要删除"+selectedNamesShort+"等" +selectedMembers.size()+"位群成员?");
        }else{
            tv.setText("确定要删除群成员"+selectedNamesShort+"吗?");
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the removal with the accounts collected in onRightClick, then closes the
                // popup.
                removeMembers2();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    private void removeMembers2() {
        setLoading(true);
        // The request is asynchronous; every callback clears the loading state before doing
        // anything else.
        NIMClient.getService(TeamService.class).removeMembers(teamId, selectedAccounts).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                setLoading(false);
                Intent intent=new Intent();
                // Returns code 0x0010 (16) with an empty intent so the caller can tell that
                // members were removed.
                setResult(0x0010,intent);
                finish();
            }

            @Override
            public void onFailed(int code) {
                setLoading(false);
                // Appends the numeric failure code to the request-failed text.
                showMessage(getString(R.string.nim_requestFail)+code);
            }

            @Override
            public void onException(Throwable exception) {
                setLoading(false);
                showMessage(R.string.tip_requestError);
            }
        });
    }

    private void initFields() {
        selectableMembers = new ArrayList<>();
        selectedMembers = new ArrayList<>();
        selectedAccounts = new ArrayList<>();

        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        contactListView = (ListView) findViewById(R.id.lv_contact);
    }

    @Override
    protected void initData() {
        title.showLeftText();
        // The team id comes from the "intent_id" extra and the member list from the serializable
        // "user" extra.
        teamId = getIntent().getStringExtra("intent_id");
        List<MemberListbean> members = (List<MemberListbean>) getIntent().getSerializableExtra("user");

        if (!SystemUtils.isCollectionEmpty(members)) {
            for (int i = 0; i < members.size(); i++) {
                // Skips the logged-in account so users cannot select themselves for removal.
                if (!members.get(i).teamMember.getAccount().equals(NimCache.getAccount())){
                    selectableMembers.add(members.get(i));
                }
            }
        }

        // Passing this as the listener routes row taps back to onItemClick2.
        memberAdapter = new GroupMemberDeleteAdapter(this, this, selectableMembers);
        contactListView.setAdapter(memberAdapter);
    }

    @Override
    public void onItemClick2(View view, int position) {
        // The view's tag holds the index into selectableMembers, while position is used as an
        // action code, not as a row position.
        Integer index = (Integer) view.getTag();
        ImageView iv=(ImageView)view.findViewById(R.id.iv_yes);
        switch (position) {
            // 1，成员图标被点击
            case 1:
                selectableMembers.get(index).isClick = !selectableMembers.get(index).isClick;//取相反值
                if(!selectableMembers.get(index).isClick){
                    //被取消选中的成员若已存在于已选列表中,则移除
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        // Matches by account rather than object, then stops at the first hit so
                        // the loop index stays valid after the removal.
                        if (selectableMembers.get(index).teamMember.getAccount().equals(selectedMembers.get(i).teamMember.getAccount())) {
                            selectedMembers.remove(i);
                            break;
                        }
                    }
                    iv.setImageResource(R.mipmap.no);

                    // Decrements alongside the removal above so the count tracks selectedMembers.
                    selectedCount--;
                } else {
                    selectedMembers.add(selectableMembers.get(index));
                    iv.setImageResource(R.mipmap.yes);
                    selectedCount++;
                }

                // For example, two ticked members give "删除(2)"; returning to zero restores the
                // plain label.
                if(selectedCount>0) {
                    title.setRightText("删除(" +selectedCount + ")");
                }else{
                    title.setRightText("删除");
                }
                break;
            default:
                break;
        }
    }
}
