// Stand-in for the NetEase IM (NIM) SDK: the one in-process implementation of the SDK services the
// app calls (auth, friends, messages, file upload, teams, users). No IM server is reached: friends,
// teams, members, user profiles and sent messages live in memory, answers come through the
// callbacks on the main looper, and no server pushes arrive.
package com.netease.nimlib.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM services of NIMClient.getService, over one in-memory store. NIMClient.init starts a
 * fresh store, so a test fills it (put*, login) after the application has started. Failure codes:
 * 404 unknown friend, 803 unknown team.
 */
public class LocalImStore implements AuthService, AuthServiceObserver, FriendService, FriendServiceObserve,
        MsgService, SystemMessageObserver, NosService, TeamService, UserService {

    private static LocalImStore instance = new LocalImStore();

    private String account;
    private final Map<String, NimUserInfo> users = new LinkedHashMap<>();
    private final Map<String, Friend> friends = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, List<TeamMember>> members = new LinkedHashMap<>();
    private final List<IMMessage> sentMessages = new ArrayList<>();
    private final Set<String> recentSessions = new LinkedHashSet<>();
    private int nextTeamId = 1000;

    private final List<Observer<LoginSyncStatus>> syncObservers = new ArrayList<>();

    public static synchronized LocalImStore get() {
        return instance;
    }

    /**
     * NIMClient.init: starts an empty store (its observers too), logged in to loginInfo's account
     * when given.
     */
    static synchronized void init(LoginInfo loginInfo) {
        instance = new LocalImStore();
        if (loginInfo != null) {
            instance.login(loginInfo);
        }
    }

    // ---------------------------------------------------------------- state, and what tests set

    /**
     * Logs the account in, whatever the token; the data sync that follows is reported to the
     * observers of observeLoginSyncDataStatus (BEGIN_SYNC, then SYNC_COMPLETED) on the main looper,
     * so observers registered right after the login get it too.
     */
    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo loginInfo) {
        account = loginInfo.getAccount();
        deliver(syncObservers, LoginSyncStatus.BEGIN_SYNC);
        deliver(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
        return success(loginInfo);
    }

    /**
     * The logged-in account, or null.
     */
    public synchronized String getAccount() {
        return account;
    }

    public synchronized void putUser(NimUserInfo userInfo) {
        users.put(userInfo.getAccount(), userInfo);
    }

    /**
     * Makes the account a friend with the given alias ("" or null for none).
     */
    public synchronized void putFriend(String friendAccount, String alias) {
        friends.put(friendAccount, new Friend(friendAccount, alias));
    }

    /**
     * Adds or replaces a team with the given members, who join in list order.
     */
    public synchronized void putTeam(Team team, List<String> memberAccounts) {
        teams.put(team.getId(), team);
        members.put(team.getId(), new ArrayList<TeamMember>());
        join(team.getId(), memberAccounts);
    }

    public synchronized int getMemberCount(String teamId) {
        List<TeamMember> list = members.get(teamId);
        return list == null ? 0 : list.size();
    }

    public synchronized boolean isMember(String teamId, String memberAccount) {
        return findMember(teamId, memberAccount) != null;
    }

    /**
     * The messages sent through MsgService, oldest first.
     */
    public synchronized List<IMMessage> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    /**
     * True while the session is in the recent sessions (a message was sent to it and it was not
     * deleted since).
     */
    public synchronized boolean hasRecentSession(String sessionId, SessionTypeEnum sessionType) {
        return recentSessions.contains(sessionKey(sessionId, sessionType));
    }

    // ---------------------------------------------------------------- AuthService, observers

    @Override
    public synchronized void logout() {
        account = null;
    }

    @Override
    public synchronized void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        observe(syncObservers, observer, register);
    }

    @Override
    public synchronized void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        // No server pushes friend changes to the stand-in.
    }

    @Override
    public synchronized void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        // No server pushes system messages to the stand-in.
    }

    // ---------------------------------------------------------------- FriendService

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(friends.keySet());
    }

    @Override
    public synchronized Friend getFriendByAccount(String friendAccount) {
        return friends.get(friendAccount);
    }

    @Override
    public synchronized InvocationFuture<Void> updateFriendFields(String friendAccount, Map<FriendFieldEnum, Object> fields) {
        Friend friend = friends.get(friendAccount);
        if (friend == null) {
            return failed(404);
        }
        // Only ALIAS is kept. Other fields are accepted and dropped, unlike the SDK, which saves
        // them too.
        if (fields.containsKey(FriendFieldEnum.ALIAS)) {
            friends.put(friendAccount, new Friend(friendAccount, (String) fields.get(FriendFieldEnum.ALIAS)));
        }
        return success(null);
    }

    // ---------------------------------------------------------------- MsgService

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // The resend flag is ignored. The message is only recorded, never sent to a server, so it
        // always succeeds.
        sentMessages.add(message);
        recentSessions.add(sessionKey(message.getSessionId(), message.getSessionType()));
        return success(null);
    }

    @Override
    public synchronized void deleteRecentContact2(String sessionId, SessionTypeEnum sessionType) {
        recentSessions.remove(sessionKey(sessionId, sessionType));
    }

    // ---------------------------------------------------------------- NosService

    /**
     * Nothing leaves the device: the URL answered is the file's own file:// URI.
     */
    @Override
    public InvocationFuture<String> upload(File file, String mimeType) {
        return success(Uri.fromFile(file).toString());
    }

    // ---------------------------------------------------------------- TeamService

    @Override
    public synchronized InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                                      String postscript, List<String> memberAccounts) {
        // The team type and postscript are ignored. Every listed account joins at once, with no
        // invitation to accept.
        Team team = new Team(String.valueOf(nextTeamId++), (String) fields.get(TeamFieldEnum.Name), account);
        List<String> joining = new ArrayList<>();
        joining.add(account);
        joining.addAll(memberAccounts);
        putTeam(team, joining);
        // No account is ever reported as failed to add.
        return success(new CreateTeamResult(team, new ArrayList<String>()));
    }

    @Override
    public synchronized InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        if (!teams.containsKey(teamId)) {
            return failed(803);
        }
        join(teamId, accounts);
        return success((List<String>) new ArrayList<String>());
    }

    @Override
    public synchronized InvocationFuture<Void> removeMembers(String teamId, List<String> accounts) {
        if (!teams.containsKey(teamId)) {
            return failed(803);
        }
        // Any logged-in account may remove members here. The SDK only lets the team's owner or
        // managers do so.
        for (String memberAccount : accounts) {
            members.get(teamId).remove(findMember(teamId, memberAccount));
        }
        return success(null);
    }

    /**
     * Name and ICON are kept; the other fields are accepted and not kept.
     */
    @Override
    public synchronized InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        Team team = teams.get(teamId);
        if (team == null) {
            return failed(803);
        }
        if (field == TeamFieldEnum.Name) {
            team.setName((String) value);
        } else if (field == TeamFieldEnum.ICON) {
            team.setIcon((String) value);
        }
        return success(null);
    }

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    @Override
    public synchronized InvocationFuture<List<Team>> queryTeamList() {
        List<Team> mine = new ArrayList<>();
        for (Team team : teams.values()) {
            if (isMember(team.getId(), account)) {
                mine.add(team);
            }
        }
        return success(mine);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (!teams.containsKey(teamId)) {
            return failed(803);
        }
        return success((List<TeamMember>) new ArrayList<>(members.get(teamId)));
    }

    @Override
    public synchronized InvocationFuture<Team> searchTeam(String teamId) {
        Team team = teams.get(teamId);
        return team == null ? LocalImStore.<Team>failed(803) : success(team);
    }

    /**
     * Joins at once, as for a team anyone may join freely.
     */
    @Override
    public synchronized InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        Team team = teams.get(teamId);
        if (team == null) {
            return failed(803);
        }
        List<String> me = new ArrayList<>();
        me.add(account);
        join(teamId, me);
        return success(team);
    }

    @Override
    public synchronized InvocationFuture<Void> dismissTeam(String teamId) {
        // Any account may dismiss a team here, unlike the SDK, which only lets its owner do so.
        if (teams.remove(teamId) == null) {
            return failed(803);
        }
        members.remove(teamId);
        return success(null);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> transferTeam(String teamId, String newOwner, boolean quit) {
        Team team = teams.get(teamId);
        if (team == null) {
            return failed(803);
        }
        // There is no check that the logged-in account owns the team, unlike the SDK.
        team.setCreator(newOwner);
        if (quit) {
            members.get(teamId).remove(findMember(teamId, account));
        }
        return success((List<TeamMember>) new ArrayList<>(members.get(teamId)));
    }

    @Override
    public synchronized InvocationFuture<Void> quitTeam(String teamId) {
        if (!teams.containsKey(teamId)) {
            return failed(803);
        }
        members.get(teamId).remove(findMember(teamId, account));
        return success(null);
    }

    // ---------------------------------------------------------------- UserService

    @Override
    public synchronized NimUserInfo getUserInfo(String userAccount) {
        return users.get(userAccount);
    }

    @Override
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String userAccount : accounts) {
            NimUserInfo info = users.get(userAccount);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return success(getUserInfoList(accounts));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Adds the accounts not yet members, each joining 1 ms after the one before.
     */
    private void join(String teamId, List<String> accounts) {
        long now = System.currentTimeMillis();
        for (String memberAccount : accounts) {
            if (findMember(teamId, memberAccount) == null) {
                members.get(teamId).add(new TeamMember(memberAccount, now++));
            }
        }
    }

    private TeamMember findMember(String teamId, String memberAccount) {
        List<TeamMember> list = members.get(teamId);
        if (list != null) {
            for (TeamMember member : list) {
                if (member.getAccount() != null && member.getAccount().equals(memberAccount)) {
                    return member;
                }
            }
        }
        return null;
    }

    private static String sessionKey(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /**
     * Gives the event, on the main looper, to each observer registered by then.
     */
    private <T> void deliver(final List<Observer<T>> observers, final T event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Observer<T>> registered;
                synchronized (LocalImStore.this) {
                    registered = new ArrayList<>(observers);
                }
                for (Observer<T> observer : registered) {
                    observer.onEvent(event);
                }
            }
        });
    }

    private static <T> InvocationFuture<T> success(T result) {
        return new Answer<>(result, 200);
    }

    private static <T> InvocationFuture<T> failed(int code) {
        return new Answer<>(null, code);
    }

    /**
     * An answer already known; the callback set receives it on the main looper.
     */
    private static class Answer<T> implements InvocationFuture<T> {
        private final T result;
        private final int code;

        Answer(T result, int code) {
            this.result = result;
            this.code = code;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (code == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }
}
