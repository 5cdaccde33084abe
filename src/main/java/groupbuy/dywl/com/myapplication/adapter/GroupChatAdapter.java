/*
 * Fills a member grid for a team chat from MemberListbean entries, adds action tiles after the
 * members and caps the grid at 45 cells. getCount and onBindView must agree on that layout, which
 * depends on mode: mode 0 ends with an add tile and a remove tile, and every other mode ends with
 * an add tile only. Each member cell shows a name and an avatar. The name is the non-blank friend
 * alias if there is one, else the NIM user name, else the raw account. The avatar comes from the
 * NIM user info, with a default head image.
 */
package groupbuy.dywl.com.myapplication.adapter;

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
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;

import java.util.List;

public class GroupChatAdapter extends BaseCommonAdapter<MemberListbean> {

    /**
     * A value of 0 selects the add-plus-remove layout, and any other value selects add only.
     * setMode does not notify the adapter, so callers refresh the list afterwards for getCount's
     * new size to take effect.
     */
    private int mode;

    public GroupChatAdapter(List<MemberListbean> data) {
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

        // With no members nothing is bound, so any tile cells that getCount still reports keep
        // their inflated layout as is.
        if (!SystemUtils.isCollectionEmpty(data)) {
            TextView nameView = (TextView) viewHolder.getView(R.id.tv_name);
            ImageView headView = (ImageView) viewHolder.getView(R.id.iv_head);
            switch (mode) {
                case 0:

                    // At 43 or more members, only members 0 to 42 are shown and the tiles sit at
                    // fixed positions 43 and 44, which matches getCount's cap of 45.
                    if (data.size() >= 43) {

                        if (position == 43) {
                            GlideHelper.loadImageWithDefaultImage(headView, "", R.mipmap.add_head, R.mipmap.add_head);
                            nameView.setText("");
                        } else if (position == 44) {
                            GlideHelper.loadImageWithDefaultImage(headView, "", R.mipmap.minus_head, R.mipmap.minus_head);
                            nameView.setText("");
                        } else {
                            // The alias wins when the friend entry exists and its trimmed alias is
                            // not empty. Otherwise the NIM name is used, or the account when
                            // getUserInfo returns null.
                            NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(data.get(position).teamMember.getAccount());

                            Friend newUser = NIMClient.getService(FriendService.class).getFriendByAccount(data.get(position).teamMember.getAccount());

                            if (newUser == null || TextUtils.isEmpty(newUser.getAlias().trim())) {

                                nameView.setText(nimUserInfo == null ? data.get(position).teamMember.getAccount() : nimUserInfo.getName());

                            } else {
                                nameView.setText(newUser.getAlias().trim());
                            }
                            // With no user info an empty URL is passed, leaving the defult_head
                            // image that is given as both fallback arguments.
                            GlideHelper.loadImageWithDefaultImage(headView, nimUserInfo == null ? "" : nimUserInfo.getAvatar(), R.mipmap.defult_head, R.mipmap.defult_head);
                        }
                    } else {
                        // Below 43 members the tiles follow the last member: with 10 members,
                        // position 10 is add and position 11 is remove, for 12 cells in all.
                        if (position == data.size()) {
                            GlideHelper.loadImageWithDefaultImage(headView, "", R.mipmap.add_head, R.mipmap.add_head);
                            nameView.setText("");
                        } else if (position == data.size() + 1) {
                            GlideHelper.loadImageWithDefaultImage(headView, "", R.mipmap.minus_head, R.mipmap.minus_head);
                            nameView.setText("");
                        } else {
                            NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(data.get(position).teamMember.getAccount());

                            Friend newUser = NIMClient.getService(FriendService.class).getFriendByAccount(data.get(position).teamMember.getAccount());

                            if (newUser == null || TextUtils.isEmpty(newUser.getAlias().trim())) {

                                nameView.setText(nimUserInfo == null ? data.get(position).teamMember.getAccount() : nimUserInfo.getName());

                            } else {
                                nameView.setText(newUser.getAlias().trim());
                            }
                            GlideHelper.loadImageWithDefaultImage(headView, nimUserInfo == null ? "" : nimUserInfo.getAvatar(), R.mipmap.defult_head, R.mipmap.defult_head);
                        }
                    }
                    break;
                default:

                    // In the add-only layout, up to 44 members fit before the add tile at position
                    // 44, again 45 cells in all.
                    if (data.size() >= 44) {
                        if (position == 44) {

                            GlideHelper.loadImageWithDefaultImage(headView, "", R.mipmap.add_head, R.mipmap.add_head);
                            nameView.setText("");
                        } else {
                            NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(data.get(position).teamMember.getAccount());

                            Friend newUser = NIMClient.getService(FriendService.class).getFriendByAccount(data.get(position).teamMember.getAccount());

                            if (newUser == null || TextUtils.isEmpty(newUser.getAlias().trim())) {

                                nameView.setText(nimUserInfo == null ? data.get(position).teamMember.getAccount() : nimUserInfo.getName());

                            } else {
                                nameView.setText(newUser.getAlias().trim());
                            }
                            GlideHelper.loadImageWithDefaultImage(headView, nimUserInfo == null ? "" : nimUserInfo.getAvatar(), R.mipmap.defult_head, R.mipmap.defult_head);
                        }
                    } else {
                        // Below 44 members the add tile directly follows the last member; for
                        // example, 10 members give 11 cells with add at position 10.
                        if (position == data.size()) {
                            GlideHelper.loadImageWithDefaultImage(headView, "", R.mipmap.add_head, R.mipmap.add_head);
                            nameView.setText("");
                        } else {
                            NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(data.get(position).teamMember.getAccount());

                            Friend newUser = NIMClient.getService(FriendService.class).getFriendByAccount(data.get(position).teamMember.getAccount());

                            if (newUser == null || TextUtils.isEmpty(newUser.getAlias().trim())) {

                                nameView.setText(nimUserInfo == null ? data.get(position).teamMember.getAccount() : nimUserInfo.getName());

                            } else {
                                nameView.setText(newUser.getAlias().trim());
                            }
                            GlideHelper.loadImageWithDefaultImage(headView, nimUserInfo == null ? "" : nimUserInfo.getAvatar(), R.mipmap.defult_head, R.mipmap.defult_head);
                        }

                    }
                    break;
            }
        }

    }


    @Override
    public int getCount() {

        switch (mode) {
            case 0:
                // Mode 0 reserves two tile cells. That gives size + 2 below 43 members, and
                // otherwise the fixed 45 (43 members plus two tiles).
                return data.size() < 43 ? data.size() + 2 : 45;
            default:
                // Other modes reserve one tile cell. That gives size + 1 below 44 members, and
                // otherwise 45 (44 members plus the add tile).
                return data.size() < 44 ? data.size() + 1 : 45;
        }

    }
}
