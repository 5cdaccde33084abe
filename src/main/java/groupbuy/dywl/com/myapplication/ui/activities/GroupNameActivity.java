package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;

/**
 * 修改群名称（群主）。Extras: "name" the current name, "intent_id" the team id. A saved name comes
 * back with result code 7 under "name".
 */
public class GroupNameActivity extends BaseActivity {

    /**
     * manage_groups field for the team name.
     */
    private static final int TYPE_NAME = 1;

    private EditText nameEdit;
    private String teamId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_group_name;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "群聊名称", "保存");
        nameEdit = findView(R.id.et_name);
    }

    @Override
    protected void initData() {
        teamId = getIntent().getStringExtra("intent_id");
        String name = getIntent().getStringExtra("name");
        // A missing or empty name leaves the field blank.
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            // Puts the cursor after the current name.
            nameEdit.setSelection(name.length());
        }
    }

    @Override
    public void onRightClick(View view) {
        hideSoftKeyboard();
        // Trimmed, so a name of only spaces counts as empty. The trimmed name is what is sent and
        // returned.
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("群名称不能为空");
            return;
        }
        setLoading(true);
        // A logged-in user is required here: both the user id and the token come from the current
        // user.
        HttpRequestHelper.manageGroups(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), teamId, TYPE_NAME, name,
                new CustomHttpResponseCallback<MemberListbean>() {
                    @Override
                    public void onSuccess() {
                        setLoading(false);
                        // MemberListbean is no BaseResponseBean, so isSuccess() is never true here:
                        // the status is read from the JSON.
                        if ("1".equals(String.valueOf((Object) getPropertyInJson("status")))) {
                            Intent data = new Intent();
                            data.putExtra("name", name);
                            // The caller reads the new name under "name" when the result code is
                            // 7.
                            setResult(7, data);
                            finish();
                        } else {
                            // The reply is read as MemberListbean, which has no message field, so the message is taken
                            // from the JSON.
                            String msg = String.valueOf((Object) getPropertyInJson("msg"));
                            // The (Object) cast makes a missing msg come out as the text "null",
                            // which is why it is tested alongside empty.
                            showMessage(TextUtils.isEmpty(msg) || "null".equals(msg) ? getString(R.string.tip_responseError) : msg);
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        setLoading(false);
                        // The field keeps the typed name, so the user can save again.
                        showMessage(R.string.tip_requestError);
                    }
                });
    }
}
