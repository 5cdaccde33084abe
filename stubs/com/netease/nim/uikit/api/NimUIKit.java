// Stand-in for the NetEase IM UI kit (the app's own build of it): com.netease.nim.uikit.api.NimUIKit
// (members the app calls). The kit's chat screens are not rebuilt: starting a chat only records
// which chat was asked for.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.team.ITeamProvider;
import com.netease.nim.uikit.api.model.team.TeamDetailsClicklistener;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the IM UI kit: its set-up by the app, and the start of a chat.
 */
public class NimUIKit {
    private static Context context;
    private static String account;
    private static LocationProvider locationProvider;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgViewHolders = new HashMap<>();
    private static final List<String> startedSessions = new ArrayList<>();

    /**
     * Users come from the IM SDK's profiles.
     */
    private static final IUserInfoProvider userInfoProvider = new IUserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }
    };

    /**
     * Teams come from the IM SDK's teams.
     */
    private static final ITeamProvider teamProvider = new ITeamProvider() {
        @Override
        public Team getTeamById(String teamId) {
            return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        }
    };

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    /**
     * The account the kit's screens show as "me".
     */
    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static void setLocationProvider(LocationProvider locationProvider) {
        NimUIKit.locationProvider = locationProvider;
    }

    /**
     * Would be called by the team chat's details button; the stand-in has no chat screen.
     */
    public static void setTeamDetailsClicklistener(TeamDetailsClicklistener listener) {
    }

    /**
     * The chat list shows messages with this kind of attachment in rows of this class.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgViewHolders.put(attach, viewHolder);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ITeamProvider getTeamProvider() {
        return teamProvider;
    }

    /**
     * One-to-one chat with account.
     */
    public static void startP2PSession(Context context, String account) {
        // The context is ignored and no screen opens, unlike the kit, which starts its chat screen
        // from it.
        startedSessions.add("P2P/" + account);
    }

    /**
     * Chat of the team teamId.
     */
    public static void startTeamSession(Context context, String teamId) {
        startedSessions.add("Team/" + teamId);
    }

    /**
     * One-to-one chat with a shop's account (the app's customer service chat).
     */
    public static void startP2ShopSession(Context context, String account) {
        startedSessions.add("Shop/" + account);
    }

    /**
     * The chats asked for so far, oldest first: "P2P/account", "Team/teamId" or "Shop/account".
     */
    public static List<String> getStartedSessions() {
        return new ArrayList<>(startedSessions);
    }
}
