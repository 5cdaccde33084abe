/*
 * Fills a team member grid from MemberListbean entries and appends action tiles after the last
 * member, with no size cap. In mode 0 the grid ends with an add tile and a remove tile; in any
 * other mode it ends with an add tile only. getCount adds the matching number of cells. Member
 * cells show a non-blank friend alias if one exists, else the NIM user name, else the account,
 * with the avatar loaded through GlideHelper.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.adapter.BaseCommonAdapter;
import com.zenrofen.base.cache.images.GlideHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;

import java.util.List;

public class MemberGridAdapter extends BaseCommonAdapter<MemberListbean> {

    /**
     * A value of 0 means add-and-remove tiles, and other values mean add only. setMode does not
     * refresh the grid, so a notify is needed after it.
     */
    private   int mode;

    public MemberGridAdapter(Context context, List<MemberListbean> data) {
        super(data);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_group_chat;
    }

    @Override
    protected void onBindView(ViewHolder viewHolder, int position) {

        TextView nameView = (TextView) viewHolder.getView(R.id.tv_name);
        ImageView headView = (ImageView) viewHolder.getView(R.id.iv_head);
        switch (mode) {
            case 0:
                // Tile positions follow the data: with 5 members in mode 0 there are 7 cells, with
                // add at position 5 and remove at position 6.
                if (position == data.size()) {
                    // Tile icons are set directly as resources, while a cell reused for a member
                    // gets its image from GlideHelper instead.
                    headView.setImageResource(R.mipmap.add_head);
                    nameView.setText("");
                } else if (position == data.size() + 1) {
                    headView.setImageResource(R.mipmap.minus_head);
                    nameView.setText("");
                } else {
                    // Names follow this order: the trimmed friend alias when present and not
                    // empty, else the NIM name, else the account id when getUserInfo returns null.
                    NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(data.get(position).teamMember.getAccount());

                    Friend newUser = NIMClient.getService(FriendService.class).getFriendByAccount(data.get(position).teamMember.getAccount());

                    if (newUser == null || TextUtils.isEmpty(newUser.getAlias().trim())) {

                        nameView.setText(nimUserInfo == null ? data.get(position).teamMember.getAccount() : nimUserInfo.getName());

                    } else {
                        nameView.setText(newUser.getAlias().trim());
                    }

                    // Without user info, an empty URL is passed to GlideHelper.
                    GlideHelper.loadImageWithDefaultImage(headView, nimUserInfo == null ? "" : nimUserInfo.getAvatar());
                }
                break;
            default:
                // Only the add tile follows the members here: 5 members give 6 cells, with add at
                // position 5.
                if (position == data.size()) {
                    headView.setImageResource(R.mipmap.add_head);
                    nameView.setText("");
                } else {
                    NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(data.get(position).teamMember.getAccount());

                    Friend newUser = NIMClient.getService(FriendService.class).getFriendByAccount(data.get(position).teamMember.getAccount());

                    if (newUser == null || TextUtils.isEmpty(newUser.getAlias().trim())) {

                        nameView.setText(nimUserInfo == null ? data.get(position).teamMember.getAccount() : nimUserInfo.getName());

                    } else {
                        nameView.setText(newUser.getAlias().trim());
                    }
                    GlideHelper.loadImageWithDefaultImage(headView, nimUserInfo == null ? "" : nimUserInfo.getAvatar());
                }
                break;

        }

    }

    @Override
    public int getCount() {

        // Must match onBindView: two extra cells in mode 0 and one otherwise, so an empty list
        // still yields tile cells.
        return mode==0 ? data.size() + 2 : data.size() + 1;
    }
}
