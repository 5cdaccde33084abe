/*
 * Shows every member of a team in a grid and routes taps on it. A member cell opens that contact,
 * the cell after the members invites, and for the team owner the next cell removes members.
 * Ownership is worked out once in initData by comparing the creator id extra with the logged-in
 * user's id. Every screen opened here uses request code 16; when one answers 16, this screen
 * passes 16 to its own caller and closes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.MemberGridAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部群成员：不限数量的成员网格，后面是邀请（和群主的踢人）格子。Extras: "intent_data" the member list,
 * "intent_id" the team id, "intent_type" the creator's id. A membership change below is passed
 * back with result code 16 so the group details reload.
 */
public class GroupFriendMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<MemberListbean> memberList;
    private String teamId;
    private boolean isOwner;

    @Override
    protected int layoutResId() {
        return R.layout.activity_group_friend_more;
    }

    @Override
    protected void initViews() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // A missing extra becomes an empty list, so the title reads 全部成员(0) and position 0 is the
        // invite cell.
        memberList = (List<MemberListbean>) getIntent().getSerializableExtra("intent_data");
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        teamId = getIntent().getStringExtra("intent_id");
        String creatorId = getIntent().getStringExtra("intent_type");
        // This needs a non-empty creator id and a logged-in user; if either is missing, the user
        // counts as a plain member and the adapter gets mode 1.
        isOwner = !TextUtils.isEmpty(creatorId) && GreenDaoHelper.getInstance().getCurrentLoginedUser() != null
                && creatorId.equals(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        setTitle("全部成员(" + memberList.size() + ")");

        GridView gridView = findView(R.id.gridView);
        MemberGridAdapter adapter = new MemberGridAdapter(this, memberList);
        // Mode 0 adds the remove cell after the invite cell, for the owner only.
        adapter.setMode(isOwner ? 0 : 1);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Positions follow the adapter's cell order: with 5 members, 0–4 are members, 5 invites
        // and 6 removes.
        if (position == memberList.size()) {//邀请
            intent = new Intent(this, GroupAddFriendActivity.class);
            intent.putExtra("intent_data", 1);
            intent.putExtra("intent_type", 1);
            intent.putExtra("intent_id", teamId);
            // memberList is either the Serializable read from the Intent or a new ArrayList, so
            // this cast holds in both cases.
            intent.putExtra("user", (Serializable) memberList);
        } else if (position == memberList.size() + 1) {//踢人
            intent = new Intent(this, GroupDeleteFriendActivity.class);
            intent.putExtra("intent_data", 2);
            intent.putExtra("user", (Serializable) memberList);
            intent.putExtra("intent_id", teamId);
        } else {//好友信息
            intent = new Intent(this, ContactInfoActivity.class);
            // Any other position is taken as a member index, so it must be below memberList.size()
            // for get to succeed.
            intent.putExtra("fuserid", memberList.get(position).teamMember.getAccount());
        }
        // All three targets share request code 16, so onActivityResult treats their answers alike.
        startActivityForResult(intent, 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 16) {
            // The member list here is stale now; the details screen reloads it.
            setResult(16);
            finish();
        }
    }
}
