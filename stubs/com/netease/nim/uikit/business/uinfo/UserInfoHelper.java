// Stand-in for the NetEase IM UI kit: com.netease.nim.uikit.business.uinfo.UserInfoHelper (members
// the app calls).
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Names the kit shows for users and sessions.
 */
public class UserInfoHelper {

    /**
     * The title of a session: for a one-to-one chat the friend's alias, else the user's name; for
     * a team its name; the id itself when nothing is known.
     */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) {
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(id);
            if (friend != null && !TextUtils.isEmpty(friend.getAlias().trim())) {
                return friend.getAlias().trim();
            }
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(id);
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                return user.getName();
            }
        } else if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(id);
            if (team != null && !TextUtils.isEmpty(team.getName())) {
                return team.getName();
            }
        }
        return id;
    }
}
