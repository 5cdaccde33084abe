/*
 * Filters the logged-in user's NIM friends by a typed keyword and lists the matches in a
 * RecyclerView. Each text change rebuilds resultList from the friend accounts and user info the
 * SDK holds locally, and the adapter, which shares that list instance, is refreshed in place. The
 * intent's "intent_type" and "intent_score" extras are passed to the adapter unchanged.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.UserSearchAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.UserSearchBean;

import java.util.ArrayList;
import java.util.List;

/*************************
 * 搜索好友
 ************************/
public class ContactSearchActivity extends BaseActivity {

    private LinearLayout contactLayout;
    private EditText searchEdit;
    private RecyclerView resultRecycler;
    private UserSearchAdapter adapter;
    /**
     * Backing list handed to UserSearchAdapter; it is only cleared and refilled, never replaced,
     * so the adapter always sees the current results.
     */
    private List<UserSearchBean.ListBean> resultList;

    @Override
    protected int layoutResId() {
        return R.layout.activity_contact_search;
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, "搜索好友", "");
        initSearchViews();
    }

    @Override
    protected void initData() {


    }

    /**
     * 搜索好友
     */
    private void initSearchViews() {
        resultList = new ArrayList<>();
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        searchEdit = (EditText) findViewById(R.id.et_search);
        resultRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new UserSearchAdapter(this, resultList);
        // A missing type extra defaults to 0, and a missing score extra gives null.
        adapter.setType(getIntent().getIntExtra("intent_type", 0));
        resultRecycler.setAdapter(adapter);
        adapter.setScore(getIntent().getStringExtra("intent_score"));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit runs a fresh search; clearing the box hides both the header layout
                // and the list without touching the adapter data.
                if (!TextUtils.isEmpty(editable)) {
                    resultList.clear();
                    Logger.logErrorDefault("本地搜索");
                    searchLocalFriends(editable.toString());
                } else {
                    contactLayout.setVisibility(View.GONE);
                    resultRecycler.setVisibility(View.GONE);
                }
            }
        });

        // Consumes Enter key-down so the key does nothing further; the search has already run
        // while typing.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
    }

    /**
     * 本地好友信息搜索
     */
    private void searchLocalFriends(String keywords) {
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        List<NimUserInfo> friends = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        List<UserSearchBean.ListBean> localFriendInfoList = new ArrayList<>();
        if (!SystemUtils.isCollectionEmpty(friends)) {
            for (int i = 0; i < friends.size(); i++) {
                // Plain substring match on nickname or phone; a missing field simply does not
                // match.
                if ((friends.get(i).getName() != null && friends.get(i).getName().contains(keywords)) || (friends.get(i).getMobile() != null && friends.get(i).getMobile().contains(keywords))) {
                    UserSearchBean.ListBean listBean = new UserSearchBean.ListBean();
                    listBean.nickname = friends.get(i).getName();
                    // The NIM account becomes userID, while the "accountName" extension value goes
                    // into account.
                    listBean.userID = friends.get(i).getAccount();
                    listBean.img = friends.get(i).getAvatar();
                    listBean.phone = friends.get(i).getMobile();
                    // A null map or a missing "realname" / "accountName" entry gives "".
                    listBean.realname = friends.get(i).getExtensionMap() == null || friends.get(i).getExtensionMap().get("realname") == null ? "" : TextUtils.isEmpty(friends.get(i).getExtensionMap().get("realname").toString()) ? "" : friends.get(i).getExtensionMap().get("realname").toString();
                    listBean.account = friends.get(i).getExtensionMap() == null || friends.get(i).getExtensionMap().get("accountName") == null ? "" : TextUtils.isEmpty(friends.get(i).getExtensionMap().get("accountName").toString()) ? "" : friends.get(i).getExtensionMap().get("accountName").toString();
                    localFriendInfoList.add(listBean);
                }
            }
        }
        // Results are copied into the shared list, not assigned, because the adapter holds this
        // exact list instance.
        resultList.clear();
        resultList.addAll(localFriendInfoList);
        // The adapter is notified only when there are matches; with none the header and list are
        // hidden instead.
        if (!SystemUtils.isCollectionEmpty(resultList)) {
            adapter.notifyDataSetChanged();
            contactLayout.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.VISIBLE);
        } else {
            contactLayout.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.GONE);
        }
    }
}
