/*
 * Lets the logged-in user search other users by keyword. Typing shows a tappable prompt row that
 * echoes the text. Pressing Enter or tapping that row sends the keyword, with the stored user id
 * and token, to the user-search request. A successful reply refills the list shared with the
 * adapter and shows the results, and clearing the input hides them again. initViews must run
 * first, because it loads the credentials and creates the list and adapter that search uses.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.UserSearchAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.bean.UserSearchBean;

import java.util.ArrayList;
import java.util.List;

public class UserSearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * keyword is rewritten on every text change and read by the Enter handler, and onClick
	 * overwrites it with a trimmed copy before searching.
	 */
	private String userId, token, keyword;
	private EditText searchInput;
	private LinearLayout contactLayout;
	private RecyclerView resultList;
	private UserSearchAdapter adapter;
	/**
	 * This same list instance is handed to the adapter, so search changes its contents in place
	 * rather than replacing it.
	 */
	private List<UserSearchBean.ListBean> users;
	private RelativeLayout topLayout;
	private TextView searchTip;
	private UserSearchBean searchResult;

	@Override
	protected int layoutResId() {
		return R.layout.activity_user_search;
	}

	@Override
	protected void initViews() {
		title.setTitle(R.mipmap.app_back, "搜索用户", "");
		initSearchViews();
	}

	@Override
	protected void initData() {

	}

	private void initSearchViews() {
		userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
		token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
		users = new ArrayList<>();
		contactLayout = findViewById(R.id.ll_contact);
		searchInput = findViewById(R.id.et_search);
		topLayout = findViewById(R.id.rl_top);
		searchTip = findViewById(R.id.tv_serach);
		resultList = findViewById(R.id.recyclerView);
		resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new UserSearchAdapter(this, users);
		resultList.setAdapter(adapter);
		// Until text is typed, the prompt row, the contact header and the result list all stay
		// hidden.
		contactLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		topLayout.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				keyword = editable.toString();
				// Whitespace-only input is not empty here, so it still shows the prompt row.
				if (!TextUtils.isEmpty(keyword)) {
					topLayout.setVisibility(View.VISIBLE);
					searchTip.setText("搜索: " + keyword);
				} else {
					topLayout.setVisibility(View.GONE);
					contactLayout.setVisibility(View.GONE);
					resultList.setVisibility(View.GONE);
				}
			}
		});
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				// A key press delivers both ACTION_DOWN and ACTION_UP, so checking ACTION_DOWN
				// sends one request per press. Returning true consumes the key.
				if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					//隐藏软键盘
					hideSoftKeyboard();
					// This path sends the text untrimmed, so "bob " stays "bob ", unlike the tap
					// path in onClick.
					search(keyword);
					return true;
				}
				return false;
			}
		});
	}

	private void search(String keyword) {
		HttpParams params = new HttpParams();
		params.put("userid", userId);
		params.put("token", token);
		params.put("keyword", keyword);
		params.put("type", 2);
		HttpRequestHelper.userSearch(params, new CustomHttpResponseCallback<UserSearchBean>() {
			@Override
			public void onSuccess() {
				searchResult = getResponseBean();
				if (isSuccess()) {
					// Clearing before addAll replaces earlier results instead of adding to them.
					users.clear();
					users.addAll(searchResult.list);
					adapter.notifyDataSetChanged();
					topLayout.setVisibility(View.GONE);
					contactLayout.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.VISIBLE);
				} else {
					// Only the contact header is hidden here, so resultList keeps its current
					// visibility and rows.
					contactLayout.setVisibility(View.GONE);
					showMessage("搜索不到该好友");
				}


			}
		});
	}

	@Override
	public void onClick(View view) {
		hideSoftKeyboard();
		keyword = searchInput.getText().toString().trim();
		switch (view.getId()) {
			case R.id.rl_top:
				search(keyword);
				break;
		}
	}
}
